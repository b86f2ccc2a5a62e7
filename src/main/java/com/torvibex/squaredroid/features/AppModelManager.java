/*
 * Holds the three models for one image (settings, file, and bitmap), taken from their services by
 * Uri. It loads a screen-sized preview bitmap in the background and stores it in the bitmap model.
 * It also saves and restores all three models through a shared State. Subclasses use
 * loadPreviewBitmap and the protected fields to build feature-specific loading.
 */
package com.torvibex.squaredroid.features;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.core.base.State;
import com.torvibex.core.ui.DisplayUtilStatic;
import com.torvibex.squaredroid.base.BaseAppModelManager;
import com.torvibex.squaredroid.business.model.BitmapModel;
import com.torvibex.squaredroid.business.model.FileModel;
import com.torvibex.squaredroid.business.model.ImageSettingsModel;
import com.torvibex.squaredroid.business.model.async.LoadViewSizeBitmapTask;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.service.BitmapService;
import com.torvibex.squaredroid.business.service.FileService;
import com.torvibex.squaredroid.business.service.ImageSettingsService;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class AppModelManager implements BaseAppModelManager {

    protected UserSettings userSettings;

    protected ImageSettingsModel imageSettings;
    protected FileModel fileModel;
    protected BitmapModel bitmapModel;

    public AppModelManager(UserSettings userSettings, Uri uri) {
        this.userSettings = userSettings;

        // Each model comes from its service's get(uri), so every manager built with the same Uri
        // asks for the same key.
        this.imageSettings = ImageSettingsService.get().get(uri);
        this.fileModel = FileService.get().get(uri);
        this.bitmapModel = BitmapService.get().get(uri);
    }

    @Override
    public ImageSettingsModel getImageSettings() {
        return imageSettings;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return bitmapModel.getPreviewBitmap();
    }

    @Override
    public Uri getUri() {
        return fileModel.getImageUri();
    }
    /**
     * True once a preview bitmap is stored, either by loadPreviewBitmap or by restoreState.
     */
    @Override
    public boolean isReadyForDisplaying() {
        return bitmapModel.getPreviewBitmap() != null;
    }

    protected void loadPreviewBitmap(final LoadBitmapCallback callback) {
        final int width = DisplayUtilStatic.getDisplayMetrics().widthPixels;
        // The longer screen side bounds the preview; for example, a 1080x1920 display gives
        // maxSide 1920.
        final int maxSide = Math.max(DisplayUtilStatic.getDisplayMetrics().heightPixels, width);
        new LoadViewSizeBitmapTask(new LoadBitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, int inSampleSize) {
                // The bitmap and sample size are stored before the caller is notified, so
                // isReadyForDisplaying is already true when the caller's callback runs.
                bitmapModel.setPreviewBitmap(bitmap);
                bitmapModel.setPreviewBitmapInSampleSize(inSampleSize);
                callback.onBitmapLoaded(bitmap, inSampleSize);
            }

            @Override
            public void onException(Exception exception) {
                callback.onException(exception);
            }
        }).execute(fileModel.getImageUri(), maxSide);
    }

    @Override
    public void restoreState(State state) {
        // Restore runs in the same model order as saveState.
        imageSettings.restoreState(state);
        fileModel.restoreState(state);
        bitmapModel.restoreState(state);
    }

    @Override
    public void saveState(State state) {
        imageSettings.saveState(state);
        fileModel.saveState(state);
        bitmapModel.saveState(state);
    }

}
