/*
 * Holds the model state of one photo, keyed by its Uri. The constructor fetches the image
 * settings, file and preview bitmap stores for that Uri from three shared repositories, and
 * cleanup releases the same three entries. Saving and restoring state forward to the three stores
 * in one fixed order. loadPreviewBitmap decodes the local copy of the file at display size and
 * records the bitmap in the preview store before passing it on.
 */
package com.torvibex.squaredroid.features;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.core.base.State;
import com.torvibex.core.ui.DisplayUtilStatic;
import com.torvibex.squaredroid.base.BaseSingleModelManager;
import com.torvibex.squaredroid.business.model.FileStore;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.PreviewBitmapStore;
import com.torvibex.squaredroid.business.model.async.LoadViewSizeBitmapTask;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.repository.FileRepository;
import com.torvibex.squaredroid.business.repository.ImageSettingsRepository;
import com.torvibex.squaredroid.business.repository.PreviewBitmapRepository;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.io.File;

public abstract class SinglePhotoModelManager implements BaseSingleModelManager {

    protected ImageSettingsStore imageSettings;
    protected FileStore fileStore;
    protected PreviewBitmapStore previewBitmapStore;
    protected UserSettings userSettings;
    /**
     * Key used both to fetch and to clean up the repository entries; getUri returns the file
     * store's image Uri instead.
     */
    protected final Uri uri;

    public SinglePhotoModelManager(UserSettings userSettings, Uri uri) {
        this.uri = uri;

        this.userSettings = userSettings;
        this.imageSettings = ImageSettingsRepository.get().get(uri);
        this.fileStore = FileRepository.get().get(uri);
        this.previewBitmapStore = PreviewBitmapRepository.get().get(uri);
    }

    @Override
    public void cleanup() {
        ImageSettingsRepository.get().cleanup(uri);
        FileRepository.get().cleanup(uri);
        PreviewBitmapRepository.get().cleanup(uri);
    }

    @Override
    public ImageSettingsStore getImageSettings() {
        return imageSettings;
    }

    @Override
    public void setImageSettings(ImageSettingsStore imageSettings) {
        // Replaces only this manager's reference; the entry fetched from the repository for the
        // Uri is not updated here.
        this.imageSettings = imageSettings;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return previewBitmapStore.getPreviewBitmap();
    }

    @Override
    public Uri getUri() {
        return fileStore.getImageUri();
    }

    @Override
    public boolean isReadyForDisplaying() {
        // A preview that exists but has already been recycled counts as not ready.
        return previewBitmapStore.getPreviewBitmap()!=null && !previewBitmapStore.getPreviewBitmap().isRecycled();
    }

    protected void loadPreviewBitmap(final LoadBitmapCallback callback) {
        int width = DisplayUtilStatic.getDisplayMetrics().widthPixels;
        int height = DisplayUtilStatic.getDisplayMetrics().heightPixels;
        // The bitmap is bounded by the larger screen side so that it fits in either orientation;
        // for example, a 1080 by 2340 display gives 2340.
        int maxDimension = Math.max(height, width);
        new LoadViewSizeBitmapTask(new LoadBitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, int expectedInSampleSize) {
                // The store is updated before the caller's callback runs, so the caller sees the
                // new preview; on error nothing is stored and the exception is passed on
                // unchanged.
                previewBitmapStore.setPreviewBitmap(bitmap);
                previewBitmapStore.setPreviewBitmapInSampleSize(expectedInSampleSize);
                callback.onBitmapLoaded(bitmap, expectedInSampleSize);
            }

            @Override
            public void onException(Exception e) {
                callback.onException(e);
            }
        }).execute(Uri.fromFile(new File(fileStore.getLocalFilePath())), maxDimension);
    }

    @Override
    public void restoreState(State savedState) {
        imageSettings.restoreState(savedState);
        fileStore.restoreState(savedState);
        previewBitmapStore.restoreState(savedState);
    }

    @Override
    public void saveState(State state) {
        imageSettings.saveState(state);
        fileStore.saveState(state);
        previewBitmapStore.saveState(state);
    }
}
