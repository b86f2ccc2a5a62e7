/*
 * Prepares one photo for the edit screen: it makes sure a local copy and a preview bitmap exist,
 * then fills the image settings with defaults from user settings. load has three paths. If the
 * preview is already ready, it is used at once. If a readable local copy exists, the preview is
 * loaded from it. Otherwise the photo URI is first copied to a file by an async task. Every path
 * runs initImageSettings before handing the bitmap to the caller, and failures from copying or
 * loading go to the caller's onException.
 */
package com.torvibex.squaredroid.features.edit;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.async.SaveUriToFileTask;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileCallback;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;
import com.torvibex.squaredroid.features.SinglePhotoModelManager;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.io.File;
import java.util.Locale;

public class SinglePhotoEditModelManager extends SinglePhotoModelManager implements EditMvp.Model {

    public SinglePhotoEditModelManager(UserSettings userSettings, Uri imageUri) {
        super(userSettings, imageUri);
    }

    // region ModelManager

    @Override
    public void load(final LoadBitmapCallback callback) {
        // With a preview already in memory, nothing is read from disk, and the stored sample size
        // is reported with the bitmap.
        if (isReadyForDisplaying()) {
            Bitmap previewBitmap = previewBitmapStore.getPreviewBitmap();
            initImageSettings(previewBitmap);
            callback.onBitmapLoaded(previewBitmap, previewBitmapStore.getPreviewBitmapInSampleSize());
        } else {
            saveLocalPhotoCopyIfNeeded(callback);
        }
    }

    @Override
    public void setImageSettingsListener(ImageSettingsStore.OnImageSettingsChangedListener listener) {
        imageSettings.setListener(listener);
    }

    // endregion

    private void initImageSettings(Bitmap previewBitmap) {
        // Settings that are already initialized are left alone, so a second load does not reset
        // them to defaults.
        if (imageSettings.isInitialized()) {
            return;
        }

        MatchingColors matchingColors;
        // Matching colors are computed from the preview only when none are stored yet; after that
        // the stored ones are reused.
        if (imageSettings.getMatchingColors() == null) {
            matchingColors = new MatchingColors(previewBitmap);
            imageSettings.setMatchingColors(matchingColors);
        } else {
            matchingColors = imageSettings.getMatchingColors();
        }
        // The drawer map must be filled here, because the current drawer is looked up from it at
        // the end of this method.
        setupDrawersSettings(matchingColors, previewBitmap);

        imageSettings.setRotationAngle(userSettings.getDefaultRotationAngle());
        imageSettings.setScaleFactor(userSettings.getDefaultScale());
        imageSettings.setAspectRatio(userSettings.getDefaultCanvasType());
        imageSettings.setRoundedCorners(userSettings.getDefaultRoundedCorners());
        imageSettings.setSoftShadow(userSettings.getDefaultSoftShadow());
        // The stored name is upper-cased in the English locale to match the enum constant, for
        // example "blur" becomes BLUR. This avoids locale-specific casing rules. valueOf throws
        // IllegalArgumentException for a name with no matching constant.
        DrawerFactory.Type defaultType = DrawerFactory.Type.valueOf(
                userSettings.getDefaultBackgroundType().toUpperCase(Locale.ENGLISH));
        imageSettings.setCurrentDrawerSettings(
                imageSettings.getDrawerSettingsByType(defaultType)
        );
    }

    private void saveLocalPhotoCopyIfNeeded(final LoadBitmapCallback callback) {
        // An existing copy is reused only when its path is valid text and the file both exists and
        // is readable. In any other case the photo is copied again.
        if (Strings.isValidText(fileStore.getLocalFilePath())) {
            File localFile = new File(fileStore.getLocalFilePath());
            if (localFile.exists() && localFile.canRead()) {
                loadPreviewBitmapAndInitImageSettings(callback);
                return;
            }
        }

        new SaveUriToFileTask(new SaveBitmapToFileCallback() {

            @Override
            public void onSaveFinished(String filePath) {
                // The new path is stored first, so a later load finds the copy and skips this
                // task.
                fileStore.setLocalFilePath(filePath);
                loadPreviewBitmapAndInitImageSettings(callback);
            }

            @Override
            public void onException(Exception e) {
                callback.onException(e);
            }

        }).execute(fileStore.getImageUri());
    }

    private void loadPreviewBitmapAndInitImageSettings(final LoadBitmapCallback callback) {
        loadPreviewBitmap(new LoadBitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap previewBitmap, int sampleSize) {
                // Settings are filled before the caller is notified, so the caller sees ready
                // settings with the bitmap.
                initImageSettings(previewBitmap);
                callback.onBitmapLoaded(previewBitmap, sampleSize);
            }

            @Override
            public void onException(Exception e) {
                callback.onException(e);
            }
        });
    }

    private void setupDrawersSettings(MatchingColors matchingColors, Bitmap previewBitmap) {
        // Each of the four drawer types gets its own settings object, so switching the background
        // type can find one ready.
        imageSettings.putDrawerSettingsByType(
                DrawerFactory.Type.COLOR,
                new ColorDrawerSettings(
                        matchingColors,
                        userSettings.getDefaultColorType(),
                        userSettings.getDefaultCustomColor()
                )
        );
        imageSettings.putDrawerSettingsByType(
                DrawerFactory.Type.BLUR,
                new BlurDrawerSettings(
                        userSettings.getDefaultBlurRadius()
                )
        );

        int rotationAngle;
        // A landscape preview, for example 1200x800, gets a gradient angle of 270. Portrait and
        // square previews, for example 800x800, get 0.
        if (previewBitmap.getWidth() > previewBitmap.getHeight()) {
            rotationAngle = 270;
        } else {
            rotationAngle = 0;
        }
        imageSettings.putDrawerSettingsByType(
                DrawerFactory.Type.GRADIENT,
                new GradientDrawerSettings(
                        matchingColors,
                        userSettings.getDefaultGradientStartColorType(),
                        userSettings.getDefaultCustomGradientStartColor(),
                        userSettings.getDefaultGradientEndColorType(),
                        userSettings.getDefaultCustomGradientEndColor(),
                        rotationAngle)
        );
        imageSettings.putDrawerSettingsByType(
                DrawerFactory.Type.STRETCH,
                new StretchedDrawerSettings()
        );

    }

}
