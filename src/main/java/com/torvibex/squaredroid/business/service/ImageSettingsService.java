/*
 * Provides one shared service that creates image settings models. AppModelManager obtains the
 * settings for an image through get(uri), then EditModelManager fills them in.
 */
package com.torvibex.squaredroid.business.service;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.BaseService;
import com.torvibex.squaredroid.business.model.ImageSettingsModel;

public class ImageSettingsService extends BaseService<ImageSettingsModel> {

    private static ImageSettingsService SERVICE;

    public static synchronized ImageSettingsService get() {
        if (SERVICE == null) {
            SERVICE = new ImageSettingsService();
        }
        return SERVICE;
    }

    /**
     * The Uri is ignored; new models start uninitialized until EditModelManager sets colors,
     * drawers and defaults.
     */
    @Override
    public ImageSettingsModel createModel(Uri uri) {
        return new ImageSettingsModel();
    }

}
