/*
 * Defines the contract between the edit screen's model, view and presenter. The model loads the
 * bitmap through a callback and reports changes to the image settings through a listener. The
 * presenter implements that listener, one listener or callback type for each editing tool, the
 * bottom-button callback and the free-or-pro purchase callback, so user actions and model changes
 * all arrive there. The presenter then drives the view through its show and set methods: tool
 * panels, progress, the pro prompt, the bulk screens and the exit paths.
 */
package com.torvibex.squaredroid.features.edit;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.monetization.ProAnalytics;
import com.torvibex.core.monetization.iap.FreeAndProCallback;
import com.torvibex.squaredroid.base.BaseSingleModelManager;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.callback.OnBlurChangedListener;
import com.torvibex.squaredroid.business.model.callback.OnBottomButtonsClickCallback;
import com.torvibex.squaredroid.business.model.callback.OnColorPickedListener;
import com.torvibex.squaredroid.business.model.callback.OnCropRectChangedListener;
import com.torvibex.squaredroid.business.model.callback.OnDrawerPickedListener;
import com.torvibex.squaredroid.business.model.callback.OnEffectPickedListener;
import com.torvibex.squaredroid.business.model.callback.OnGradientChangedListener;
import com.torvibex.squaredroid.business.model.callback.OnRotationAngleChangedListener;
import com.torvibex.squaredroid.business.model.callback.OnRoundedCornersChangedListener;
import com.torvibex.squaredroid.business.model.callback.OnScaleChangedListener;
import com.torvibex.squaredroid.business.model.callback.OnSoftShadowChangedListener;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public interface EditMvp {

    /**
     * load hands the bitmap to LoadBitmapCallback instead of returning it, so callers must handle
     * the result when it arrives. The model reports each settings change to the one listener
     * registered here.
     */
    interface Model extends BaseSingleModelManager {
        void load(LoadBitmapCallback callback);

        void setImageSettingsListener(ImageSettingsStore.OnImageSettingsChangedListener listener);
    }

    /**
     * Besides its own methods, the view also takes the two bottom-bar methods of
     * MainBottomBarView.
     */
    interface View extends CoreView<Presenter>, MainBottomBarView {

        void finishCurrentEditingMode();
        /**
         * Ends editing and hands over the final settings store as the result.
         */
        void finishOk(ImageSettingsStore imageSettings);

        void showStartScreen();
        void showSettingsUi();
        void showTitle(String title);
        void showProgress(boolean show);
        void showSquareImageView(boolean show);
        void showSquareImageViewContainer(boolean show);
        /**
         * There are two overloads; the one-argument form leaves the animation choice to the
         * implementation.
         */
        void showFab(boolean show, boolean animate);
        void showFab(boolean show);
        void setProHintMessage(boolean showTrial);
        void setProHintVisibility(boolean show);
        void setUpButtonVisibility(boolean show);
        /**
         * When discount is true the purchase screen offers the discounted plan.
         */
        void showPurchaseProScreen(ProAnalytics.WhereFrom whereFrom, boolean discount);
        void showExitPrompt();
        void showBulkHint();

        void showBackgroundPickUi();

        /**
         * Passes the canvas type currently in use to the canvas picker.
         */
        void showCanvasPickUi(DrawerFactory.Type selectedCanvasType);

        void showEffectPickUi();
        void showBlurUi(int blur);
        /**
         * The color panel gets the matching colors, which color slot is being edited and that
         * slot's current color.
         */
        void showColorPickUi(MatchingColors matchingColors, ColorType colorType, int pickedColor);
        void showGradientUi(MatchingColors matchingColors, GradientDrawerSettings gradientSettings);
        /**
         * The crop panel works from the source image Uri, not the processed bitmap, and starts
         * from the given rectangle.
         */
        void showCropUi(Uri sourceBitmapUri, Rect initialCropRect);
        /**
         * The formatter turns the rotation angle into the progress label the rotate panel shows.
         */
        void showRotateUi(int rotationAngle, RotationProgressFormatter progressFormatter);
        void showScaleUi(int scale);
        void showRoundCornersUi(int roundness);
        void showShadowUi(int softShadow);
        void showSaveUi(Uri sourceUri);

        /**
         * Takes the Uri of the image to show on the bulk edit screen.
         */
        void showBulkEditScreen(Uri bulkUri);

        void loadAd();

        void setImage(Bitmap processedBitmap);
        void setImageSettingsModel(ImageSettingsStore imageSettings);
        /**
         * blockUi covers the whole view, while showBlockedUi in MainBottomBarView is limited to
         * the bottom bar.
         */
        void blockUi(boolean block);

    }

    interface MainBottomBarView {
        void showNonStretchStyleButtons(boolean show);

        void showBlockedUi(boolean block);
    }

    /**
     * The presenter is the one receiver for tool-panel events, model settings changes and purchase
     * results, and it also handles the screen-level actions declared below.
     */
    interface Presenter extends OnBottomButtonsClickCallback, OnDrawerPickedListener, OnEffectPickedListener,
            OnBlurChangedListener, OnColorPickedListener, OnGradientChangedListener,
            OnCropRectChangedListener, OnRotationAngleChangedListener, OnScaleChangedListener,
            OnRoundedCornersChangedListener, OnSoftShadowChangedListener, ImageSettingsStore.OnImageSettingsChangedListener,
            FreeAndProCallback, CorePresenter<View> {

        void onAddClick();
        void onSettingsClick();
        void onSaveClick();
        void onEffectsResetClicked();
        void onLearnMoreClicked();
        /**
         * Separate from onSaveClick, this is the exit path that skips saving.
         */
        void cleanupAndExit();

        void onActionModeFinished();
    }

}
