/*
 * Provides one shared service that creates save settings models. Callers use the lazily created
 * instance from get() and request models by Uri.
 */
package com.torvibex.squaredroid.business.service;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.BaseService;
import com.torvibex.squaredroid.business.model.SaveSettingsModel;

public class SaveSettingsService extends BaseService<SaveSettingsModel> {

    private static SaveSettingsService SERVICE;

    public static synchronized SaveSettingsService get() {
        if (SERVICE == null) {
            SERVICE = new SaveSettingsService();
        }
        return SERVICE;
    }

    @Override
    public SaveSettingsModel createModel(Uri uri) {
        return new SaveSettingsModel();
    }

}
