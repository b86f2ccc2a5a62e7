/*
 * Prepares an image for the edit screen. It loads the preview, or reuses one already in memory. On
 * first use it fills the image settings with matching colors, drawer settings and the user's
 * default rotation, scale, aspect ratio and background. After a fresh load, it also copies the
 * source image to a local file in the background and records the path in the file model. The
 * settings listener is forwarded to the image settings model.
 */
package com.torvibex.squaredroid.features.edit;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.business.model.ImageSettingsModel;
import com.torvibex.squaredroid.business.model.async.SaveUriToFileTask;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileCallback;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;
import com.torvibex.squaredroid.features.AppModelManager;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.util.Locale;

@SuppressWarnings({"ConstantConditions"})
public class EditModelManager extends AppModelManager implements EditMvp.Model {

    public EditModelManager(final UserSettings userSettings, final Uri uri) {
        super(userSettings, uri);
    }

    // The check on isInitialized makes this run once per settings model, so a later reload keeps
    // the user's edits.
    private void initImageSettings(final Bitmap bitmap) {
        if (imageSettings.isInitialized()) {
            return;
        }

        // INIT COLORS
        imageSettings.setMatchingColors(new MatchingColors(bitmap));

        // INIT DRAWERS
        setupDrawersSettings(bitmap);

        // INIT SCALE, ROTATION ANGLE, ASPECT RATIO, BACKGROUND
        imageSettings.setRotationAngle(userSettings.getDefaultRotationAngle());
        imageSettings.setScaleFactor(userSettings.getDefaultScale());
        imageSettings.setAspectRatio(userSettings.getDefaultCanvasType());
        // The stored background type is upper-cased with Locale.ENGLISH to match the enum constant
        // names whatever the device locale; an unknown name throws.
        DrawerFactory.Type type = DrawerFactory.Type.valueOf(userSettings.getDefaultBackgroundType().toUpperCase(Locale.ENGLISH));
        imageSettings.setDrawerSettings(DrawerFactory.getSettingsByType(type));
    }

    // On success, the local path is stored in the file model.
    private void saveLocalPhotoCopy() {
        new SaveUriToFileTask(new SaveBitmapToFileCallback() {
            @Override
            public void onSaveFinished(String savedFilePath) {
                fileModel.setLocalFilePath(savedFilePath);
            }

            @Override
            public void onException(final Exception exception) {
                //ignore
            }
        }).execute(fileModel.getImageUri());
    }

    // Creates a drawer for each of the color, blur, gradient and stretched backgrounds, seeded
    // from the bitmap's matching colors and the user's blur radius.
    private void setupDrawersSettings(final Bitmap initialBitmap) {
        // get portrait/landscape orientation
        final int gradientRotationAngle;
        // Only wider-than-tall images get 270; for example, 4000x3000 gives 270, while 3000x4000
        // or a square gives 0.
        if (initialBitmap.getWidth() > initialBitmap.getHeight()) {
            gradientRotationAngle = 270;
        } else {
            gradientRotationAngle = 0;
        }

        final int firstMatchingColor = imageSettings.getMatchingColors().getFirstColor();
        DrawerFactory.createDrawer(new ColorDrawerSettings(firstMatchingColor));
        DrawerFactory.createDrawer(new BlurDrawerSettings(userSettings.getDefaultBlurRadius()));
        DrawerFactory.createDrawer(new GradientDrawerSettings(imageSettings.getMatchingColors().getFirstColor(),
                imageSettings.getMatchingColors().getFourthColor(),
                gradientRotationAngle));
        DrawerFactory.createDrawer(new StretchedDrawerSettings());
    }

    @Override
    public void load(final LoadBitmapCallback callback) {
        // When a preview is already held, settings are initialized and the callback fires
        // synchronously, with no local copy made.
        if (isReadyForDisplaying()) {
            final Bitmap bitmap = bitmapModel.getPreviewBitmap();
            initImageSettings(bitmap);
            callback.onBitmapLoaded(bitmap, bitmapModel.getPreviewBitmapInSampleSize());
        } else {
            loadPreviewBitmap(new LoadBitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, int inSampleSize) {
                    initImageSettings(bitmap);
                    callback.onBitmapLoaded(bitmap, inSampleSize);
                    // The local copy starts only after the caller has the bitmap.
                    saveLocalPhotoCopy();
                }

                @Override
                public void onException(Exception exception) {
                    callback.onException(exception);
                }
            });
        }
    }

    @Override
    public void setImageSettingsListener(final ImageSettingsModel.OnImageSettingsChangedListener listener) {
        imageSettings.setListener(listener);
    }

}
