package com.torvibex.squaredroid.business.repository;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.PreviewBitmapStore;

/**
 * A lazily created singleton that keeps a separate PreviewBitmapStore for each image Uri.
 */
public class PreviewBitmapRepository extends BaseAppRepository<PreviewBitmapStore> {

    private static PreviewBitmapRepository SERVICE;

    public synchronized static PreviewBitmapRepository get() {
        if (SERVICE == null) {
            SERVICE = new PreviewBitmapRepository();
        }
        return SERVICE;
    }

    @Override
    public PreviewBitmapStore createModel(Uri key) {
        // The key only selects the cache slot; the store itself is built without it.
        return new PreviewBitmapStore();
    }

}
