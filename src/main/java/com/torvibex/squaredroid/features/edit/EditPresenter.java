/*
 * Drives the single-photo editing screen: view events arrive through the EditMvp.Presenter
 * callbacks, most of which read or write the model's image settings, and the model reports
 * settings changes back through onImageSettingsChanged, which pushes them to the view. Binding the
 * view starts the sequence: a storage permission check whose grant triggers the bitmap load, and a
 * refresh of the free/pro state whose callbacks set isPro and isTrialAvailable. Those two flags
 * decide whether the pro hint shows and whether shadow and rounded corners are zeroed before
 * saving. Load failures are sorted by exception type and message into a permission retry, a
 * no-space snackbar or a dialog offering another way to pick photos.
 */
package com.torvibex.squaredroid.features.edit;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.monetization.ProAnalytics.WhereFrom;
import com.torvibex.core.monetization.iap.FreeAndProChecker;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;
import com.torvibex.squaredroid.business.marketing.MarketingManager;
import com.torvibex.squaredroid.business.marketing.StatisticsRepository;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.callback.OnEffectPickedListener.Effect;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.business.text.EditTextProvider;
import com.torvibex.squaredroid.features.AppStoragePermissionPresenterDelegate;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory.Type;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class EditPresenter extends AppStoragePermissionPresenterDelegate<EditMvp.View> implements EditMvp.Presenter {

    /**
     * Not final: onImagePicked replaces it with a model built from the newly picked uri, and the
     * settings listener registration moves to the new instance.
     */
    private EditMvp.Model model;
    private UserSettings userSettings;
    private EditTextProvider editTextProvider;
    private PhotoAnalytics photoAnalytics;
    private MarketingManager marketingManager;
    private StatisticsRepository statisticsRepository;

    /**
     * Set only by the FreeAndProChecker callbacks and false until onProUser runs, so a save before
     * the check completes zeroes the pro effects.
     */
    private boolean isPro;
    private boolean isTrialAvailable;

    private final FreeAndProChecker freeAndProChecker;

    /**
     * Position of this photo within a batch and the batch size; photoTotal > 1 switches to the
     * numbered title and allows the bulk hint, and photoTotal >= 1 makes back return the settings
     * instead of prompting.
     */
    private final int photoNumber;
    private final int photoTotal;

    /**
     * True only for the span of retryOpeningFileWithPermissionRequest, so needToCheckPermissions
     * reports a check as needed just during that one call.
     */
    private boolean presenterNeedsToCheckPermissions;

    public EditPresenter(PermissionRequester permissionRequester,
                         ImagePicker imagePicker,
                         UserSettings userSettings,
                         EditTextProvider editTextProvider,
                         ImagePickerTextProvider imagePickerTextProvider,
                         EditMvp.Model model,
                         PhotoAnalytics photoAnalytics,
                         FreeAndProChecker freeAndProChecker,
                         MarketingManager marketingManager,
                         StatisticsRepository statisticsRepository,
                         int photoNumber,
                         int photoTotal) {
        super(imagePicker, permissionRequester, userSettings, imagePickerTextProvider);
        this.userSettings = userSettings;
        this.editTextProvider = editTextProvider;
        this.model = model;
        // Registering here lets settings changes reach onImageSettingsChanged from the start; that
        // method ignores them until a view is bound and the settings are initialized.
        model.setImageSettingsListener(this);
        this.photoAnalytics = photoAnalytics;
        this.marketingManager = marketingManager;
        this.statisticsRepository = statisticsRepository;
        this.freeAndProChecker = freeAndProChecker;

        this.photoNumber = photoNumber;
        this.photoTotal = photoTotal;
    }

    @Override
    public void onImagePicked(Uri uri) {
        // Detaches the old model's listener so its later settings events no longer reach this
        // presenter.
        if (this.model != null) {
            model.setImageSettingsListener(null);
        }

        this.model = new SinglePhotoEditModelManager(userSettings, uri);
        model.setImageSettingsListener(this);
        // Re-running the bind sequence checks permission again and loads the bitmap from the new
        // uri.
        onViewBound();
    }

    @Override
    public void onImagesPicked(List<Uri> uris) {
        // intentionally empty
    }

    @Override
    public void onActionModeFinished() {
        setupActionBar();
    }

    @Override
    public void cleanupAndExit() {
        model.cleanup();
        if (view != null) {
            view.showStartScreen();
        }
    }

    @Override
    public void onAddClick() {
        // Hands the current uri to the bulk editor and closes this screen.
        view.showBulkEditScreen(model.getUri());
        view.finish();
    }

    @Override
    public void onAspectRatioPicked(AspectRatio aspectRatio) {
        model.getImageSettings()
                .setAspectRatio(aspectRatio);
    }

    @Override
    public boolean onBackPressed() {
        // Both branches return false; with photoTotal of 0 the user gets an exit prompt, otherwise
        // (e.g. photo 2 of 3) the current settings are returned as the result.
        if (photoTotal >= 1) {
            view.finishOk(model.getImageSettings());
            return false;
        } else {
            view.showExitPrompt();
            return false;
        }
    }

    @Override
    public void onBackgroundClick() {
        view.showBackgroundPickUi();
    }

    @Override
    public void onBlurRadiusChanged(int blurRadiusInPercents) {
        // Each change builds a new BlurDrawerSettings instead of mutating the stored one, and it
        // becomes the current drawer.
        model.getImageSettings()
                .setCurrentDrawerSettings(new BlurDrawerSettings(blurRadiusInPercents));
    }

    @Override
    public void onCanvasClick() {
        view.showCanvasPickUi(
                model.getImageSettings()
                        .getCurrentDrawerSettings()
                        .getType()
        );
    }

    @Override
    public void onColorPicked(ColorType colorType, int customColor) {
        // The matching colors come from the current settings, so the new color settings carry the
        // palette of the loaded image.
        model.getImageSettings()
                .setCurrentDrawerSettings(
                        new ColorDrawerSettings(
                                model.getImageSettings().getMatchingColors(),
                                colorType,
                                customColor
                        )
                );
    }

    @Override
    public void onCropClick() {
        startCrop();
    }

    @Override
    public void onCropRectChanged(Rect rect) {
        model.getImageSettings()
                .setCropRectangle(rect);
    }

    @Override
    public void onDrawerPicked(Type type) {
        // Keeps the current aspect ratio; the two-argument form also rewrites it.
        onDrawerPicked(type, model.getImageSettings().getAspectRatio());
    }

    @Override
    public void onDrawerPicked(Type type, AspectRatio aspectRatio) {
        MatchingColors matchingColors = model.getImageSettings()
                .getMatchingColors();

        // Settings are fetched per type, so each style's stored values seed its UI; the casts
        // below rely on getDrawerSettingsByType returning the subclass that matches the type.
        DrawerSettings drawerSettings = model.getImageSettings()
                .getDrawerSettingsByType(type);

        // Stretch hides the buttons meant for other styles and closes action mode, since it shows
        // no controls of its own here.
        view.showNonStretchStyleButtons(type != Type.STRETCH);

        if (type == Type.BLUR) {
            int blurRadius = ((BlurDrawerSettings) drawerSettings).getBlurRadiusInPercents();
            view.showBlurUi(blurRadius);
        } else if (type == Type.COLOR) {
            ColorDrawerSettings settings = (ColorDrawerSettings) drawerSettings;
            view.showColorPickUi(matchingColors, settings.getColorType(), settings.getCustomDefaultColor());
        } else if (type == Type.GRADIENT) {
            GradientDrawerSettings settings = (GradientDrawerSettings) drawerSettings;
            view.showGradientUi(matchingColors, settings);
        } else if (type == Type.STRETCH) {
            view.finishActionMode();
        }

        // The picked drawer becomes current only after its UI is shown, and the aspect ratio is
        // set last.
        model.getImageSettings()
                .setCurrentDrawerSettings(drawerSettings);

        model.getImageSettings()
                .setAspectRatio(aspectRatio);
    }

    @Override
    public void onEffectPicked(Effect effect) {
        // Effects other than SHADOW and CORNER fall through the switch and do nothing.
        switch (effect) {
            case SHADOW:
                view.showShadowUi(model.getImageSettings().getSoftShadow());
                break;
            case CORNER:
                view.showRoundCornersUi(model.getImageSettings().getRoundedCorners());
                break;
        }
    }

    @Override
    public void onEffectsClick() {
        view.showEffectPickUi();
    }

    @Override
    public void onEffectsResetClicked() {
        resetPremiumEffects();
        // Zeroes shadow and corners, then closes whatever editing mode is open.
        view.finishCurrentEditingMode();
    }

    @Override
    public void onFreeUser(boolean discountAvailable, boolean isTrialAvailable) {
        isPro = false;
        this.isTrialAvailable = isTrialAvailable;
        // Both flags are stored even with no view bound, so a later bind sees them; the discount,
        // ad and hint steps need the view.
        if (!isViewBind()) {
            return;
        }

        // The discount screen appears only when the checker reports a discount and the marketing
        // rules also allow it.
        if (discountAvailable && marketingManager.shouldOfferProDiscount()) {
            view.showPurchaseProScreen(WhereFrom.EDIT_DISCOUNT, true);
        }
        // The ad check runs separately, so a free user can get both the discount screen and an ad.
        if (marketingManager.shouldShowAd()) {
            view.loadAd();
        }
        showProHintIfNeeded();
    }

    @Override
    public void onGradientChanged(ColorType startColorType, int startCustomColor,
                                  ColorType endColorType, int endCustomColor,
                                  int angle) {
        model.getImageSettings()
                .setCurrentDrawerSettings(
                        new GradientDrawerSettings(
                                model.getImageSettings()
                                        .getMatchingColors(),
                                startColorType, startCustomColor,
                                endColorType, endCustomColor,
                                angle
                        )
                );
    }

    @Override
    public void onImageSettingsChanged(ImageSettingsStore settings) {
        // Drops changes while no view is bound or while the settings report not initialized;
        // otherwise the view is refreshed and the pro hint recomputed, since shadow or corners may
        // have changed.
        if (isViewBind() && settings.isInitialized()) {
            view.setImageSettingsModel(settings);
            showProHintIfNeeded();
        }
    }

    @Override
    public void onLearnMoreClicked() {
        view.showPurchaseProScreen(WhereFrom.EDIT_STYLE, false);
    }

    @Override
    public void onProUser() {
        isPro = true;
        showProHintIfNeeded();
    }

    @Override
    public void onRotateClick() {
        int angle = model.getImageSettings()
                .getRotationAngle();
        // Hands the view the stored angle together with a new formatter on each click.
        view.showRotateUi(angle, new RotationProgressFormatter());
    }

    @Override
    public void onRotationAngleChanged(int angle) {
        model.getImageSettings()
                .setRotationAngle(angle);
    }

    @Override
    public void onRoundedCornersChanged(int roundedCornersInPercent) {
        model.getImageSettings()
                .setRoundedCorners(roundedCornersInPercent);
    }

    @Override
    public void onSaveClick() {
        // Free users lose soft shadow and rounded corners before the save screen opens; pro users
        // save them unchanged.
        if (!isPro) {
            resetPremiumEffects();
        }
        showSaveUi();
    }

    @Override
    public void onScaleChanged(int scale) {
        model.getImageSettings()
                .setScaleFactor(scale);
    }

    @Override
    public void onScaleClick() {
        int scaleFactor = model.getImageSettings()
                .getScaleFactor();
        view.showScaleUi(scaleFactor);
    }

    @Override
    public void onSettingsClick() {
        view.showSettingsUi();
    }

    @Override
    public void onSoftShadowChanged(int radius) {
        model.getImageSettings()
                .setSoftShadow(radius);
    }

    @Override
    protected void onStoragePermissionDenied() {
        // Without storage permission the image cannot be loaded, so the screen closes.
        view.finish();
    }

    @Override
    protected void onStoragePermissionGranted() {
        showBitmap();
    }

    @Override
    protected void onViewBound() {
        // The permission grant leads to showBitmap; the free/pro listener is set before refresh so
        // the result is delivered to this presenter.
        checkStoragePermissionAndNotifyWhenGranted();
        freeAndProChecker.setListener(this);
        freeAndProChecker.refresh();
        setupActionBar();
        // Shown at most once: the flag is recorded in the statistics repository right after
        // showing, so later binds skip it.
        if (photoTotal > 1 && !statisticsRepository.wasBulkHintShown()) {
            view.showBulkHint();
            statisticsRepository.setBulkHintShown();
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();

        // Clearing the listener stops free/pro callbacks from reaching this presenter after
        // unbind.
        freeAndProChecker.setListener(null);
    }

    @Override
    protected boolean needToCheckPermissions() {
        // Storage permission is never requested on Android 13 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        // On older Android this is false except during a forced retry.
        return presenterNeedsToCheckPermissions;
    }

    private void offerUserToTryAnotherWayToPickPhotos() {
        // The first action closes the screen; the second flips the user setting for the
        // alternative photo-opening method and starts a new single-image pick, whose result
        // arrives in onImagePicked.
        view.showBottomDialog(
                editTextProvider.getImagePickErrorTextProvider(),
                () -> {
                    view.finish();
                },
                () -> {
                    userSettings.switchAlternativeWayToOpenPhotos();
                    pickSingleImage();
                });
    }

    /**
     * Zero means no shadow and no rounding; showProHintIfNeeded treats both zero as nothing to
     * hint about.
     */
    private void resetPremiumEffects() {
        // PRO effects
        model.getImageSettings()
                .setSoftShadow(0);
        model.getImageSettings()
                .setRoundedCorners(0);
    }

    private void retryOpeningFileWithPermissionRequest() {
        // forces a permission check even where it would normally be skipped

        presenterNeedsToCheckPermissions = true;
        // The flag must be set before the check and cleared after it, or later binds would also
        // request permission on older Android.
        checkStoragePermissionAndNotifyWhenGranted();
        presenterNeedsToCheckPermissions = false;
    }

    private void setupActionBar() {
        view.setUpButtonVisibility(true);
        // e.g. photo 2 of 5 gets the numbered title from photoNumber and photoTotal; a single
        // photo gets the plain editing title.
        if (photoTotal > 1) {
            view.showTitle(
                    Strings.getString(
                            R.string.edit_bulk_photo_number_of_total,
                            photoNumber,
                            photoTotal
                    )
            );
        } else {
            view.showTitle(Strings.getString(R.string.editing));
        }
    }

    private void showBitmap() {
        // Progress stays up and input blocked until one of the callbacks below runs.
        showProgressAndBlockUi(true);
        photoAnalytics.trackPhotoLoadStart();

        final LoadBitmapCallback bitmapCallback = new LoadBitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, int inSampleSize) {
                // A load that finishes after unbind is dropped without touching the view.
                if (!isViewBind()) {
                    return;
                }

                showProgressAndBlockUi(false);
                view.setImage(bitmap);
                view.setImageSettingsModel(model.getImageSettings());

                // A stored stretch style is replayed through onDrawerPicked, which hides the other
                // style buttons and ends action mode.
                if (model.getImageSettings()
                        .getCurrentDrawerSettings() instanceof StretchedDrawerSettings) {
                    onDrawerPicked(Type.STRETCH);
                }

                photoAnalytics.trackPhotoLoadSuccess();
                // A 0x0 crop rectangle means no crop was made, so crop opens automatically only
                // then, and only if the user setting asks for it.
                if (userSettings.openCropByDefault()
                        && model.getImageSettings().getCropRectangle().width() == 0
                        && model.getImageSettings().getCropRectangle().height() == 0) {
                    // open crop only when no crop rectangle has been set yet
                    startCrop();
                }
            }

            @Override
            public void onException(Exception e) {
                if (!isViewBind()) {
                    return;
                }

                // The uri is added to the log only when the model has one.
                Uri uri = model.getUri();
                if (uri != null) {
                    Log.e(getLogTag(), "Uri:" + uri, e);
                }
                // Unblocks input and hides progress before routing the error.
                view.blockUi(false);
                view.showProgress(false);

                // The ENOSPC check comes first, so any IOException carrying it, a
                // FileNotFoundException included, is handled as no space with a link to storage
                // settings.
                if (e instanceof IOException) {
                    if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                        // no space left on the device
                        view.showSnackbarWithAction(
                                editTextProvider.getImagePickErrorNoSpaceTextProvider(),
                                openStorageSettingsRunnable
                        );
                        photoAnalytics.trackPhotoLoadFail(PhotoAnalytics.LoadError.NO_SPACE);

                    } else if (e instanceof FileNotFoundException) {
                        // A retry happens only when the message names a permission denial, write
                        // storage permission is not granted and the OS is older than Android 13;
                        // any other file-not-found is fatal.
                        if (e.getMessage() != null
                                && e.getMessage().contains("Permission denied")
                                && !permissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            // storage permission is missing: request it and retry
                            photoAnalytics.trackPhotoLoadFail(PhotoAnalytics.LoadError.FNF_NO_PERMISSION);
                            retryOpeningFileWithPermissionRequest();
                        } else {
                            photoAnalytics.trackPhotoLoadFailFatal(PhotoAnalytics.LoadErrorFatal.FILE_NOT_FOUND, uri, e);
                            offerUserToTryAnotherWayToPickPhotos();
                        }

                    } else {
                        photoAnalytics.trackPhotoLoadFailFatal(PhotoAnalytics.LoadErrorFatal.IO, uri, e);
                        offerUserToTryAnotherWayToPickPhotos();
                    }

                } else if (e instanceof SecurityException) {
                    // SecurityException follows the same retry-or-fatal split, keyed on the
                    // "Permission Denial" wording.
                    if (e.getMessage() != null && e.getMessage().contains("Permission Denial")) {
                        if (!permissionRequester.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            photoAnalytics.trackPhotoLoadFail(PhotoAnalytics.LoadError.SE_NO_PERMISSION);
                            retryOpeningFileWithPermissionRequest();
                        } else {
                            photoAnalytics.trackPhotoLoadFailFatal(PhotoAnalytics.LoadErrorFatal.PERMISSION, uri, e);
                            offerUserToTryAnotherWayToPickPhotos();
                        }
                    } else {
                        photoAnalytics.trackPhotoLoadFailFatal(PhotoAnalytics.LoadErrorFatal.SECURITY_EXCEPTION, uri, e);
                        offerUserToTryAnotherWayToPickPhotos();
                    }

                } else {
                    // Anything that is neither an IOException nor a SecurityException is tracked
                    // as unknown and offered the alternative pick.
                    photoAnalytics.trackPhotoLoadFailFatal(PhotoAnalytics.LoadErrorFatal.UNKNOWN, uri, e);
                    offerUserToTryAnotherWayToPickPhotos();
                }
            }
        };

        // The result returns through bitmapCallback, whose handlers all check the view is still
        // bound.
        model.load(bitmapCallback);
    }

    private void showProHintIfNeeded() {
        if (!isViewBind()) {
            return;
        }

        // Shows for free users with any non-zero shadow or corner value, e.g. shadow 0 and corners
        // 10 shows it; pro users never see it.
        if (!isPro
                && (model.getImageSettings().getSoftShadow() != 0
                || model.getImageSettings().getRoundedCorners() != 0)) {
            // The message wording depends on whether a trial is available.
            view.setProHintMessage(isTrialAvailable);
            view.setProHintVisibility(true);
        } else {
            view.setProHintVisibility(false);
        }
    }

    /**
     * true shows progress, hides the image, shows the blocked overlay and blocks input; false
     * reverses all four.
     */
    private void showProgressAndBlockUi(boolean show) {
        view.showProgress(show);
        view.showSquareImageView(!show);
        view.showBlockedUi(show);
        view.blockUi(show);
    }

    private void showSaveUi() {
        view.showSaveUi(model.getUri());
    }

    private void startCrop() {
        // The current crop rectangle is passed so the crop UI starts from the saved selection.
        view.showCropUi(
                model.getUri(),
                model.getImageSettings().getCropRectangle()
        );
    }

}
