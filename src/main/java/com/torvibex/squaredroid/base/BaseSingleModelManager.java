/*
 * Model manager contract for a single image: its URI, a readiness flag, a preview bitmap, and get
 * and set access to its editing settings.
 */
package com.torvibex.squaredroid.base;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.squaredroid.business.model.ImageSettingsStore;

public interface BaseSingleModelManager extends BaseModelManager {

    Uri getUri();

    boolean isReadyForDisplaying();

    Bitmap getPreviewBitmap();

    ImageSettingsStore getImageSettings();

    void setImageSettings(ImageSettingsStore imageSettingsStore);
}
