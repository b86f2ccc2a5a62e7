/*
 * Contracts for the save screen. The Model saves one or many images through a progress callback
 * and holds the chosen compress format and quality. SingleModel is the per-image counterpart with
 * its own callback and source path. The View renders progress, settings, results and ads. The
 * Presenter takes user actions and also receives free/pro status through FreeAndProCallback.
 */
package com.torvibex.squaredroid.features.save;

import android.graphics.Bitmap;
import android.net.Uri;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.monetization.iap.FreeAndProCallback;
import com.torvibex.squaredroid.base.BaseModelManager;
import com.torvibex.squaredroid.base.BaseSingleModelManager;
import com.torvibex.squaredroid.business.model.async.callback.SaveBulkProgressCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveSingleBitmapToFileProgressCallback;

import java.util.ArrayList;

public interface SaveMvp {

    /**
     * Format and quality can be set ahead of time and are also passed to saveImage explicitly.
     */
    interface Model extends BaseModelManager {

        /**
         * Progress, per-photo completion, bulk completion and failure are all reported through the
         * callback, not returned.
         */
        void saveImage(final SaveBulkProgressCallback callback, final Bitmap.CompressFormat compressFormat, final int quality);

        void setCompressFormat(Bitmap.CompressFormat compressFormat);

        void setQuality(int quality);

        Bitmap.CompressFormat getCompressFormat();

        int getQuality();

        /**
         * Used by the presenter to tell the failure screen which source photo failed.
         */
        Uri getSourceUri();

        /**
         * Chooses between the plural and singular save button text.
         */
        boolean isBulk();
    }

    interface SingleModel extends BaseSingleModelManager {

        void saveImage(SaveSingleBitmapToFileProgressCallback callback, Bitmap.CompressFormat compressFormat, int quality);

        void setCompressFormat(Bitmap.CompressFormat compressFormat);

        void setQuality(int quality);

        Bitmap.CompressFormat getCompressFormat();

        int getQuality();

        String getOriginalImageFilepath();
    }

    interface View extends CoreView<Presenter> {

        void showProgress(boolean inProgress);

        void showExpandedSettings(boolean show);

        void setTotalProgressText(String text);

        void setIndividualProgressText(String text);

        void setQuality(int quality);

        /**
         * Takes a picker index (0 JPEG, 1 PNG, 2 WEBP in SavePresenter), not a CompressFormat.
         */
        void setCompressFormat(int positionOfCompressFormat);

        void showSaveResultsScreen(Uri imageUri);

        /**
         * Failure variant: imageUri is the source photo, not a saved file.
         */
        void showSaveResultsScreen(Uri imageUri, Exception e);

        void setSaveText(int resId);

        void showSettingsUi();

        void showStartScreen();

        void loadAd();

        /**
         * Results of a bulk save, split into saved URIs and failed URIs with their error texts.
         */
        void showBulkSaveResultsScreen(ArrayList<Uri> successUris, ArrayList<Uri> errorUris, ArrayList<String> errors);

        void showAd();
    }

    interface Presenter extends CorePresenter<View>, FreeAndProCallback {

        void onSettingsClick();

        void onSaveClick();

        void onQualityChange(int currentProgress);

        void onCompressFormatChange(int position);
    }
}
