package com.torvibex.squaredroid.business.repository;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.FileStore;

/**
 * A lazily created, process-wide singleton that caches FileStore objects by Uri.
 */
public class FileRepository extends BaseAppRepository<FileStore> {

    private static FileRepository SERVICE;

    public synchronized static FileRepository get() {
        if (SERVICE == null) {
            SERVICE = new FileRepository();
        }
        return SERVICE;
    }

    @Override
    public FileStore createModel(Uri key) {
        // Unlike the other repositories shown here, this store receives the Uri it belongs to.
        return new FileStore(key);
    }

}
