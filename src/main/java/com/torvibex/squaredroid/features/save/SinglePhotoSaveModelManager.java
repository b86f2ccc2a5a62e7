/*
 * Saves one photo as a full-size square image. saveImage first makes sure the preview bitmap is
 * loaded, retrying itself after a load if needed. It then draws the full-size square bitmap in a
 * task and hands the result to saveImageToFile. That method collects the source's EXIF data,
 * writes the bitmap with a second task and, for JPEG only, copies the EXIF data into the new file.
 * Progress from the drawing task is mapped onto the save callback's steps, followed by
 * SAVING_TO_FILE and DONE. Format and quality live in a SaveSettingsStore owned by this instance.
 */
package com.torvibex.squaredroid.features.save;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.core.image.ExifHelper;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.business.model.SaveSettingsStore;
import com.torvibex.squaredroid.business.model.async.DrawSquareFullSizeBitmapTask;
import com.torvibex.squaredroid.business.model.async.SaveBitmapToFileTask;
import com.torvibex.squaredroid.business.model.async.callback.CreateBitmapProgress;
import com.torvibex.squaredroid.business.model.async.callback.CreateBitmapProgressCallback;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveProgress;
import com.torvibex.squaredroid.business.model.async.callback.SaveSingleBitmapToFileProgressCallback;
import com.torvibex.squaredroid.features.SinglePhotoModelManager;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SinglePhotoSaveModelManager extends SinglePhotoModelManager implements SaveMvp.SingleModel {

    private final SaveSettingsStore saveSettingsStore;

    public SinglePhotoSaveModelManager(final UserSettings userSettings, final Uri imageUri) {
        super(userSettings, imageUri);
        this.saveSettingsStore = new SaveSettingsStore();
    }

    @Override
    public Bitmap.CompressFormat getCompressFormat() {
        return saveSettingsStore.getCompressFormat();
    }

    @Override
    public String getOriginalImageFilepath() {
        return fileStore.getLocalFilePath();
    }

    @Override
    public int getQuality() {
        return saveSettingsStore.getQuality();
    }

    @Override
    public void saveImage(final SaveSingleBitmapToFileProgressCallback callback, final Bitmap.CompressFormat compressFormat,
                          final int quality) {

        // Without a loaded preview, the preview is loaded first and this method runs again with
        // the same arguments from the load callback; a load failure goes straight to the caller's
        // callback.
        if (!isReadyForDisplaying()) {
            loadPreviewBitmap(new LoadBitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap previewBitmap, final int originalSampleSize) {
                    saveImage(callback, compressFormat, quality);
                }

                @Override
                public void onException(final Exception e) {
                    callback.onException(e);
                }
            });
            return;
        }

        // The preview's height is passed to the drawing task as the preview size; reading it is
        // only valid because the check above ensures the preview exists.
        final int previewSize = previewBitmapStore.getPreviewBitmap().getHeight();

        final CreateBitmapProgressCallback bitmapCallback = new CreateBitmapProgressCallback() {
            @Override
            public void onBitmapCreated(final Bitmap squareBitmap) {
                // The format and quality used here are read from the settings store when the
                // bitmap is ready, not taken from this method's parameters.
                saveImageToFile(callback, saveSettingsStore.getCompressFormat(), saveSettingsStore.getQuality(), squareBitmap);
            }

            @Override
            public void onException(final Exception e) {
                callback.onException(e);
            }

            @Override
            public void onProgressUpdate(final CreateBitmapProgress createBitmapProgress) {
                // Only these two drawing steps are forwarded; any other progress value is ignored.
                switch (createBitmapProgress) {

                    case LOADING_FULL_SIZE_PHOTO:
                        callback.onProgressUpdate(SaveProgress.LOAD_FULL_SIZE_PHOTO);
                        break;

                    case DRAWING_PHOTO:
                        callback.onProgressUpdate(SaveProgress.DRAWING_IMAGE);
                        break;
                }
            }
        };

        // Prefer the local file if it exists and isn't empty, otherwise fall back to the image uri
        Uri croppedUri = null;
        if (TextUtils.isEmpty(fileStore.getLocalFilePath())) {
            croppedUri = fileStore.getImageUri();
        } else {
            final File originalFile = new File(fileStore.getLocalFilePath());
            try {
                if (originalFile.exists() && (originalFile.length() > 0)) {
                    croppedUri = Uri.fromFile(originalFile);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            if (croppedUri == null) {
                croppedUri = fileStore.getImageUri();
            }
        }

        // Both the chosen source and the original image URI are passed, along with the current
        // image settings and the preview size.
        new DrawSquareFullSizeBitmapTask(bitmapCallback).execute(croppedUri, fileStore.getImageUri(),
                imageSettings, previewSize);
    }

    @Override
    public void setCompressFormat(final Bitmap.CompressFormat compressFormat) {
        saveSettingsStore.setCompressFormat(compressFormat);
    }

    @Override
    public void setQuality(final int quality) {
        saveSettingsStore.setQuality(quality);
    }

    private void saveImageToFile(final SaveSingleBitmapToFileProgressCallback callback, final Bitmap.CompressFormat compressFormat, final int quality, final Bitmap bitmap) {

        // SAVING_TO_FILE is reported before EXIF is read, so the caller sees this step even if
        // reading EXIF is slow or fails.
        callback.onProgressUpdate(SaveProgress.SAVING_TO_FILE);

        final ExifHelper exifHelper = new ExifHelper();

        // With no local file, EXIF is read from the image URI's stream, which is closed in the
        // finally block. Any IOException is only logged, and the save goes on without EXIF data.
        if (TextUtils.isEmpty(fileStore.getLocalFilePath())) {
            try {
                final InputStream inputStream = UriUtils.createInputStream(fileStore.getImageUri());
                try {
                    exifHelper.readExifData(inputStream);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                exifHelper.createInFile(fileStore.getLocalFilePath());
                exifHelper.readExifData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        new SaveBitmapToFileTask(new SaveBitmapToFileCallback() {
            @Override
            public void onException(final Exception e) {
                // Bitmaps are recycled on both outcomes, before the caller is told, so neither
                // path leaves them allocated.
                recycleBitmapsAfterSaving();
                callback.onException(e);
            }

            @Override
            public void onSaveFinished(final String imageFilePath) {
                recycleBitmapsAfterSaving();

                // DONE is reported before the EXIF write, and onSaveFinished after it, so the
                // caller gets the path only once the file is complete.
                callback.onProgressUpdate(SaveProgress.DONE);

                // EXIF is written back only for JPEG; other formats are saved without it.
                if (compressFormat.equals(Bitmap.CompressFormat.JPEG)) {
                    writeExifData(imageFilePath);
                }

                callback.onSaveFinished(imageFilePath);
            }

            private void writeExifData(final String imageFilePath) {
                try {
                    exifHelper.createOutFile(imageFilePath);
                    exifHelper.writeExifData(false);
                } catch (IOException | UnsupportedOperationException e) {
                    // An EXIF write failure is only logged; the save is still reported as
                    // finished.
                    e.printStackTrace();
                }
            }

            private void recycleBitmapsAfterSaving() {
                bitmap.recycle();
                // The preview is recycled too, so after a save it must be reloaded, which
                // saveImage does through its readiness check.
                if (isReadyForDisplaying()) {
                    getPreviewBitmap().recycle();
                }
            }
        }).execute(bitmap, compressFormat, quality);
    }
}
