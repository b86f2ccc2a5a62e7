/*
 * Runs the save screen. On bind it fills the format and quality controls from the model or from
 * saved settings. A save click goes through the storage-permission check of the base delegate
 * before savePicture starts. savePicture persists the chosen settings, runs the model save and
 * turns its callbacks into progress text. After a short delay it shows results, copies the
 * hashtag, logs analytics, may show an ad and counts the save. savedFilePath and isInProgress are
 * kept in State so that a single save which finished while the view was unbound is shown on the
 * next bind. isPro is set by FreeAndProChecker callbacks and gates ads.
 */
package com.torvibex.squaredroid.features.save;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.core.arch.CoreApp;
import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.base.CoreHandler;
import com.torvibex.core.base.State;
import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.monetization.iap.FreeAndProChecker;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;
import com.torvibex.squaredroid.business.marketing.MarketingManager;
import com.torvibex.squaredroid.business.marketing.StatisticsRepository;
import com.torvibex.squaredroid.business.model.async.callback.SaveBulkProgressCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveProgress;
import com.torvibex.squaredroid.business.text.SaveTextProvider;
import com.torvibex.squaredroid.features.AppStoragePermissionPresenterDelegate;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavePresenter
        extends AppStoragePermissionPresenterDelegate<SaveMvp.View>
        implements SaveMvp.Presenter {

    /**
     * Delay passed to postDelayed before the results appear after a save completes.
     */
    public static final long ANIMATION_DONE_DELAY = 1000;

    private static final String SAVED_FILEPATH_KEY = "saved_filepath";
    private static final String IS_IN_PROGRESS = "in_progress";

    private SaveMvp.Model model;
    private SaveTextProvider textProvider;
    private StatisticsRepository statisticsRepository;

    /**
     * Set when a single photo finishes; non-null on bind means results are still waiting to be
     * shown. Cleared after the results run.
     */
    private String savedFilePath;
    private MarketingManager marketingManager;
    /**
     * True from save start to finish; blocks back navigation and is persisted.
     */
    private boolean isInProgress;
    private UserSettings userSettings;
    private FreeAndProChecker freeAndProChecker;
    private boolean isPro;

    private PhotoAnalytics photoAnalytics;

    /**
     * Picker indices; they are stored in settings by setSaveType and passed to
     * view.setCompressFormat, so both must agree on this order.
     */
    private static final int JPEG_POSITION = 0;
    private static final int PNG_POSITION = 1;
    private static final int WEBP_POSITION = 2;

    public SavePresenter(ImagePicker imagePicker,
                         ImagePickerTextProvider imagePickerTextProvider,
                         PermissionRequester permissionRequester,
                         StatisticsRepository statisticsRepository,
                         MarketingManager marketingManager,
                         UserSettings userSettings,
                         SaveTextProvider saveTextProvider,
                         SaveMvp.Model model,
                         FreeAndProChecker freeAndProChecker,
                         PhotoAnalytics photoAnalytics) {
        super(imagePicker, permissionRequester, userSettings, imagePickerTextProvider);
        this.statisticsRepository = statisticsRepository;
        this.marketingManager = marketingManager;
        this.userSettings = userSettings;
        this.textProvider = saveTextProvider;
        this.model = model;
        this.freeAndProChecker = freeAndProChecker;
        this.photoAnalytics = photoAnalytics;
    }

    @Override
    public void onImagePicked(Uri uri) {
        // Not implemented
    }

    @Override
    public void onImagesPicked(List<Uri> uris) {
        // Not implemented
    }

    @Override
    protected void onViewBound() {
        // The listener is set before refresh so the status result reaches this presenter.
        freeAndProChecker.setListener(this);
        freeAndProChecker.refresh();
        // An empty path means no finished single save is pending, so the normal controls are
        // shown.
        if (TextUtils.isEmpty(savedFilePath)) {
            initUi();
        } else {
            performActionsAfterSingleSave(savedFilePath);
        }
    }

    @Override
    public void unbindView() {
        // Clearing the listener stops pro-status callbacks reaching an unbound presenter.
        super.unbindView();
        freeAndProChecker.setListener(null);
    }

    @Override
    public void restoreState(State state) {
        super.restoreState(state);
        savedFilePath = state.get(SAVED_FILEPATH_KEY);
        isInProgress = state.get(IS_IN_PROGRESS);
    }

    @Override
    public void saveState(State state) {
        super.saveState(state);
        state.put(SAVED_FILEPATH_KEY, savedFilePath);
        state.put(IS_IN_PROGRESS, isInProgress);
    }

    private void initUi() {
        // Defaults: JPEG position and quality 100 when nothing has been saved.
        int compressFormatPosition = userSettings.getSaveType(JPEG_POSITION);
        int quality = userSettings.getSaveQuality(DEFAULT_IMAGE_QUALITY);

        final Bitmap.CompressFormat compressFormat = model.getCompressFormat();
        // A format already in the model wins over the setting. Otherwise the saved position is
        // converted and pushed into the model. Example: a saved type of 1 with no model format
        // sets PNG and selects position 1.
        if (compressFormat != null) {
            compressFormatPosition = getPositionByCompressFormat(compressFormat);
        } else {
            model.setCompressFormat(getCompressFormatByPosition(compressFormatPosition));
        }

        view.setCompressFormat(compressFormatPosition);
        view.setQuality(quality);
        view.setSaveText(model.isBulk() ? R.string.save_save_photos : R.string.save_save_photo);
    }

    /**
     * Any index other than 0–2 throws.
     */
    private Bitmap.CompressFormat getCompressFormatByPosition(int position) {
        switch (position) {
            case JPEG_POSITION:
                return Bitmap.CompressFormat.JPEG;
            case PNG_POSITION:
                return Bitmap.CompressFormat.PNG;
            case WEBP_POSITION:
                return Bitmap.CompressFormat.WEBP;
            default:
                throw new IllegalStateException("Only JPEG, PNG and WEBP supported");
        }
    }

    private int getPositionByCompressFormat(Bitmap.CompressFormat compressFormat) {
        switch (compressFormat) {
            case JPEG:
                return JPEG_POSITION;
            case PNG:
                return PNG_POSITION;
            case WEBP:
                return WEBP_POSITION;
            default:
                throw new IllegalStateException("Only JPEG, PNG and WEBP supported");
        }
    }

    @Override
    protected void onStoragePermissionGranted() {
        // The only route into savePicture: onSaveClick asks for permission, and the grant lands
        // here.
        savePicture();
    }

    private void savePicture() {
        // Relies on the model holding a format, which initUi or onCompressFormatChange provides.
        final Bitmap.CompressFormat compressFormat = model.getCompressFormat();
        final int quality = model.getQuality();
        // save to settings directly
        userSettings.setSaveType(getPositionByCompressFormat(compressFormat));
        userSettings.setSaveQuality(quality);
        // Sets isInProgress even when no view is bound.
        showProgress(true);

        photoAnalytics.trackPhotoSaveStart();

        model.saveImage(new SaveBulkProgressCallback() {
            @Override
            public void onProgressUpdate(final int current, final int total) {
                // Progress is dropped while unbound; only the final results are kept for a rebind.
                if (!isViewBind()) return;

                // Overall counter text only when there is more than one photo.
                if (total > 1) {
                    String text = textProvider.getBulkSaveProgressText(current, total);
                    view.setTotalProgressText(text);
                }
            }

            @Override
            public void onSinglePhotoProgressUpdate(SaveProgress progress) {
                if (!isViewBind()) return;

                String text = textProvider.getSinglePhotoProgressText(progress);
                view.setIndividualProgressText(text);
            }

            @Override
            public void onSinglePhotoDone(final String filepath) {
                // Stored before the bind check so that onViewBound can replay the results after a
                // rebind.
                savedFilePath = filepath;
                if (!isViewBind()) return;

                CoreHandler.getHandler().postDelayed(() -> {
                    showProgress(false);
                    performActionsAfterSingleSave(filepath);
                }, ANIMATION_DONE_DELAY);
            }

            @Override
            public void onDone(ArrayList<Uri> successUris, ArrayList<Uri> errorUris, ArrayList<String> errors) {
                // Unlike onSinglePhotoDone, nothing is stored here, so bulk results reach only a
                // bound view.
                if (!isViewBind()) return;

                CoreHandler.getHandler().postDelayed(() -> {
                    showProgress(false);
                    performActionsAfterBulkSave(successUris, errorUris, errors);
                }, ANIMATION_DONE_DELAY);
            }

            @Override
            public void onException(Exception e) {
                // The failure screen is given the model's source URI.
                showProgress(false);
                performActionsAfterFailedSingleSave(model.getSourceUri(), e);
            }

        }, model.getCompressFormat(), model.getQuality());
    }

    /**
     * Order: clipboard hashtag, analytics, model cleanup, results screen, optional ad, then the
     * save counter. Clearing savedFilePath makes the next bind show the normal controls instead of
     * replaying these results.
     */
    private void performActionsAfterSingleSave(final String filepath) {
        if (!isViewBind()) return;

        addHashtagIfNeeded();
        photoAnalytics.trackPhotoSaveSuccess();
        model.cleanup();
        view.showSaveResultsScreen(Uri.fromFile(new File(filepath)));

        // An ad only for free users when the marketing manager allows one; the showing is then
        // recorded.
        if (!isPro && marketingManager.shouldShowAd()) {
            view.showAd();
            marketingManager.onAdWasShown();
        }

        statisticsRepository.increaseSavedFilesCount();
        savedFilePath = null;
    }

    private void addHashtagIfNeeded() {
        // If overwriting is enabled, the clipboard becomes just the hashtag. Otherwise the
        // existing first clip item is kept. Example: with hashtag "#tag", a clip of "hello"
        // becomes "#tag hello", while a clip already containing "#tag" stays unchanged.
        if (!userSettings.needToAddHashtag()) return;

        String hashtag = textProvider.getHashtag();
        ClipboardManager clipboard = (ClipboardManager) CoreApp.get().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        if (!userSettings.needToOverwriteClipboardWithHashtag()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item clipItem = clipData.getItemAt(0);
                if (clipItem != null) {
                    CharSequence sequence = clipItem.getText();
                    if (!TextUtils.isEmpty(sequence)) {
                        String text = sequence.toString();
                        boolean containsAlreadyHashtag = text.equals(hashtag) || text.contains(hashtag);
                        if (!containsAlreadyHashtag) {
                            hashtag = hashtag + " " + sequence;
                        } else {
                            // A clip that holds the hashtag already stays as it is.
                            hashtag = text;
                        }
                    }
                }
            }
        }
        // The hashtag text serves as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(hashtag, hashtag);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * On failure there is no hashtag and the saved-files count is not increased, but the ad logic
     * is the same.
     */
    private void performActionsAfterFailedSingleSave(final Uri sourceUri, Exception e) {
        if (!isViewBind()) return;

        photoAnalytics.trackPhotoSaveFail(e);
        model.cleanup();
        view.showSaveResultsScreen(sourceUri, e);

        if (!isPro && marketingManager.shouldShowAd()) {
            view.showAd();
            marketingManager.onAdWasShown();
        }

        savedFilePath = null;
    }

    /**
     * Same steps as a single save, but with the bulk results screen; the counter call runs once
     * per bulk run, not once per file.
     */
    private void performActionsAfterBulkSave(final ArrayList<Uri> successUris,
                                             final ArrayList<Uri> errorUris,
                                             final ArrayList<String> errors) {
        if (!isViewBind()) return;

        addHashtagIfNeeded();
        photoAnalytics.trackPhotoSaveSuccess();
        model.cleanup();
        view.showBulkSaveResultsScreen(successUris, errorUris, errors);

        if (!isPro && marketingManager.shouldShowAd()) {
            view.showAd();
            marketingManager.onAdWasShown();
        }

        statisticsRepository.increaseSavedFilesCount();
        savedFilePath = null;
    }

    @Override
    public void onSaveClick() {
        checkStoragePermissionAndNotifyWhenGranted();
    }

    @Override
    public void onSettingsClick() {
        view.showSettingsUi();
    }

    @Override
    public void onQualityChange(int currentProgress) {
        // Quality is kept in the model only; settings are updated when saving starts.
        model.setQuality(currentProgress);
    }

    private void showProgress(boolean show) {
        // The flag is updated before the bind check so that onBackPressed and saveState see it
        // even while unbound.
        isInProgress = show;
        if (!isViewBind()) return;

        view.showProgress(show);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false while a save is running.
        return !isInProgress;
    }

    @Override
    public void onCompressFormatChange(int position) {
        // Position 0 shows the expanded settings and positions 1–2 hide them. Any other position
        // skips the switch, and getCompressFormatByPosition then throws.
        switch (position) {
            case JPEG_POSITION:
                view.showExpandedSettings(true);
                break;
            case PNG_POSITION:
            case WEBP_POSITION:
                view.showExpandedSettings(false);
                break;
        }

        model.setCompressFormat(getCompressFormatByPosition(position));
    }

    private static final int DEFAULT_IMAGE_QUALITY = 100;

    @Override
    public void onFreeUser(boolean isFromCache, boolean isFirstCheck) {
        // Preloads an ad only when one could be shown; showing it happens after a save.
        isPro = false;
        if (marketingManager.shouldShowAd()) {
            view.loadAd();
        }
    }

    @Override
    public void onProUser() {
        isPro = true;
    }
}
