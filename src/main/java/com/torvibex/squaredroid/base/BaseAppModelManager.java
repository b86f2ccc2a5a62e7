/*
 * Extends the model-manager contract with read access to image settings, a preview bitmap, a Uri
 * and a readiness flag for display.
 */
package com.torvibex.squaredroid.base;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.core.arch.mvp.model.CoreModelManager;
import com.torvibex.squaredroid.business.model.ImageSettingsModel;

public interface BaseAppModelManager extends CoreModelManager {

    ImageSettingsModel getImageSettings();

    Bitmap getPreviewBitmap();

    Uri getUri();

    boolean isReadyForDisplaying();

}
