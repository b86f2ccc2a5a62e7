package com.torvibex.squaredroid.business.repository;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.ImageSettingsStore;

/**
 * A lazily created singleton that keeps a separate ImageSettingsStore for each image Uri.
 */
public class ImageSettingsRepository extends BaseAppRepository<ImageSettingsStore> {

    private static ImageSettingsRepository SERVICE;

    public synchronized static ImageSettingsRepository get() {
        if (SERVICE == null) {
            SERVICE = new ImageSettingsRepository();
        }
        return SERVICE;
    }

    @Override
    public ImageSettingsStore createModel(Uri key) {
        // The key only selects the cache slot; the store itself is built without it.
        return new ImageSettingsStore();
    }

}
