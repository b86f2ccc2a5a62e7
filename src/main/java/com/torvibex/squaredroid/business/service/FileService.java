/*
 * Provides one shared service that creates file models bound to an image Uri. AppModelManager
 * requests one per image through get(uri).
 */
package com.torvibex.squaredroid.business.service;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.BaseService;
import com.torvibex.squaredroid.business.model.FileModel;

public class FileService extends BaseService<FileModel> {

    private static FileService SERVICE;

    public static synchronized FileService get() {
        if (SERVICE == null) {
            SERVICE = new FileService();
        }
        return SERVICE;
    }

    @Override
    public FileModel createModel(Uri uri) {
        // Unlike the other services here, passes the Uri into the model, which later returns it
        // from getImageUri().
        return new FileModel(uri);
    }

}
