/*
 * Runs the edit screen's view side: it inflates the edit layout, passes clicks and menu actions to
 * the bound presenter, and carries out the presenter's requests. Those requests toggle views, open
 * other screens, or start an edit action mode; each mode is built with this view and the
 * presenter. The bottom buttons fragment and the action modes take turns. Starting a mode removes
 * the fragment and shows the fab, and finishing one restores the fragment, hides the fab and
 * notifies the presenter. The fragment's listener follows the presenter through binding, unbinding
 * and each bottom bar toggle, and isForBulk hides the save and add menu items.
 */
package com.torvibex.squaredroid.features.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvibex.core.arch.mvp.view.CoreViewDelegate;
import com.torvibex.core.base.State;
import com.torvibex.core.base.StateBundle;
import com.torvibex.core.business.string.DialogTextProviderDelegate;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.monetization.ProAnalytics;
import com.torvibex.core.monetization.ads.Ads;
import com.torvibex.core.ui.CoreAnimationUtils;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.background.ColorTweakDialogFragment;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.editmodes.BackgroundPickActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.BlurValueActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.CanvasPickActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.ColorPickActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.CropActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.EffectsActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.GradientPickActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.RotationActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.RoundedCornersValueActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.ScaleActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.SoftShadowValueActionMode;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.MainBottomButtonsFragment;
import com.torvibex.squaredroid.features.edit.widget.FixedAspectRatioPictureImageView;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.save.SaveActivity;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;
import com.torvibex.squaredroid.features.start.StartActivity;

public class EditView extends CoreViewDelegate<EditActivity, EditMvp.Presenter> implements EditMvp.View,
        View.OnClickListener {

    /**
     * Created once in the constructor and reused. It is swapped in and out of the bottom container
     * rather than rebuilt, so its state and listener must be reset on each toggle.
     */
    private MainBottomButtonsFragment mainBottomButtonsFragment;
    private FixedAspectRatioPictureImageView squareImageView;
    private ProgressBar progressBar;
    private FloatingActionButton fab;
    private View blockerView;
    private View proHint;
    private TextView proHintMessage;
    private Button proHintLearnMore;
    private Button proHintReset;

    /**
     * Fixed for the life of the view and read only when the options menu is built.
     */
    private boolean isForBulk;

    /**
     * setContentView must run before any findViewById call below, or every lookup would find
     * nothing. The bottom bar is shown straight away, so the screen opens in its normal,
     * non-action-mode state.
     */
    public EditView(EditActivity editActivity, boolean isForBulk) {
        super(editActivity);
        setContentView(R.layout.activity_edit);
        this.isForBulk = isForBulk;
        mainBottomButtonsFragment = MainBottomButtonsFragment.newInstance();
        showBottomBarButtons(true);
        squareImageView = findViewById(R.id.edit_square_iv);
        progressBar = findViewById(R.id.progress_bar);

        fab = findViewById(R.id.fab);
        blockerView = findViewById(R.id.blocker);

        proHint = findViewById(R.id.pro_hint);
        proHintMessage = findViewById(R.id.pro_hint_message);
        proHintLearnMore = findViewById(R.id.pro_hint_learn_more);
        proHintReset = findViewById(R.id.pro_hint_reset);

        fab.setOnClickListener(this);
        proHintLearnMore.setOnClickListener(this);
        proHintReset.setOnClickListener(this);
    }

    // region Mvp.View

    @Override
    public void finishOk(ImageSettingsStore imageSettingsModel) {
        // Image settings travel back to the caller as a nested bundle under EXTRA_IMAGE_SETTINGS.
        // The caller must read that exact key.
        State state = new StateBundle();
        // The settings write themselves into a generic State, which is then turned into an Android
        // Bundle so it can ride in the result Intent.
        imageSettingsModel.saveState(state);
        Bundle bundle = new Bundle();
        bundle.putBundle(EditActivity.EXTRA_IMAGE_SETTINGS, state.toBundle());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result is set before finish so the calling activity receives RESULT_OK together with
        // the settings.
        activity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showTitle(String title) {
        ActionBar actionBar = activity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showStartScreen() {
        StartActivity.startWithClearStack(activity());
    }

    @Override
    public void finishCurrentEditingMode() {
        // This does nothing when no action mode is active.
        if (currentActionMode != null) {
            currentActionMode.finish();
        }
    }

    @Override
    public void setUpButtonVisibility(boolean isVisible) {
        ActionBar actionBar = activity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isVisible);
        }
    }

    @Override
    public void setProHintMessage(boolean showTrial) {
        // The trial variant of the message is chosen only when the presenter asks for it.
        proHintMessage.setText(showTrial ? R.string.pro_required_message_with_trial : R.string.pro_required_message);
    }

    @Override
    public void setProHintVisibility(boolean isVisible) {
        new CoreAnimationUtils().showWithAnimation(proHint, isVisible);
    }

    @Override
    public void showBulkEditScreen(Uri photosUri) {
        BulkListActivity.start(activity(), photosUri);
    }

    @Override
    public void showSaveUi(Uri uri) {
        SaveActivity.start(activity(), uri);
    }

    @Override
    public void loadAd() {
        Ads.loadAd(activity(), getString(R.string.admob_ad));
    }

    @Override
    public void showProgress(boolean isVisible) {
        showView(progressBar, isVisible);
    }

    @Override
    public void blockUi(boolean isBlocked) {
        showView(blockerView, isBlocked);
    }

    @Override
    public void showExitPrompt() {
        // The presenter is read when the exit button is pressed, not when the dialog is built.
        // Pressing stay runs an empty action and leaves the screen as it is.
        showBottomDialog(
                new DialogTextProviderDelegate(
                        R.string.edit_exit_title,
                        R.string.edit_exit_message,
                        R.string.exit_exit,
                        R.string.exit_stay),
                () -> presenter.cleanupAndExit(),
                () -> {}
        );
    }

    @Override
    public void showBulkHint() {
        // Both buttons use the same ok text, and only one action is given, which does nothing
        // beyond closing the dialog.
        showBottomDialog(
                new DialogTextProviderDelegate(
                        R.string.edit_bulk_hint_title,
                        R.string.edit_bulk_hint_message,
                        R.string.edit_bulk_hint_ok,
                        R.string.edit_bulk_hint_ok),
                () -> {
                }
        );
    }

    @Override
    public void showNonStretchStyleButtons(boolean isVisible) {
        mainBottomButtonsFragment.showNonStretchStyleButtons(isVisible);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        squareImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setImageSettingsModel(ImageSettingsStore imageSettingsModel) {
        squareImageView.setImageSettings(imageSettingsModel);
    }

    @Override
    public void showFab(boolean isVisible) {
        // The one-argument form always animates.
        showFab(isVisible, true);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void showFab(boolean isVisible, boolean withAnimation) {
        // The animated paths use the fab's own show and hide. The direct paths change visibility
        // at once, and GONE also takes the fab out of the layout.
        if (isVisible) {
            if (withAnimation) {
                fab.show();
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        } else {
            if (withAnimation) {
                fab.hide();
            } else {
                fab.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showSquareImageViewContainer(boolean isVisible) {
        // The container is looked up on each call instead of being held in a field.
        View contentView = findViewById(R.id.content_layout);
        showView(contentView, isVisible);
    }

    @Override
    public void showSquareImageView(boolean isVisible) {
        showView(squareImageView, isVisible, false);
    }

    @Override
    public void showPurchaseProScreen(ProAnalytics.WhereFrom whereFrom, boolean discount) {
        PurchaseProActivity.start(activity(), whereFrom, discount);
    }

    @Override
    public void showSettingsUi() {
        GlobalAppSettingsActivity.start(activity());
    }

    @Override
    public View getViewForSnackbar() {
        // Snackbars are anchored to the image container rather than the whole window.
        return activity().findViewById(R.id.image_view_container);
    }

    @Override
    public void onActionModeStarted() {
        // While a mode is active, the bottom buttons make way for the fab, which acts as the done
        // button.
        showBottomBarButtons(false);
        showFab(true);
    }

    @Override
    public void onActionModeFinished() {
        showBottomBarButtons(true);
        showFab(false);
        // The presenter may already be unbound when a mode ends, so the callback is skipped in
        // that case.
        if (presenter != null) {
            presenter.onActionModeFinished();
        }
    }

    @Override
    public void showCropUi(Uri fileUri, Rect cropRect) {
        // Each show*Ui method starts a fresh action mode with its initial values. The mode reports
        // changes to the presenter directly, and the view only handles start and finish.
        startActionMode(new CropActionMode(this, fileUri, cropRect, presenter));
    }

    @Override
    public void showEffectPickUi() {
        startActionMode(new EffectsActionMode(this, presenter));
    }

    @Override
    public void showRotateUi(int initialRotation, RotationProgressFormatter formatter) {
        startActionMode(new RotationActionMode(this, initialRotation, formatter, presenter));
    }

    @Override
    public void showScaleUi(int initialScale) {
        startActionMode(new ScaleActionMode(this, initialScale, presenter));
    }

    @Override
    public void showCanvasPickUi(DrawerFactory.Type canvasType) {
        startActionMode(new CanvasPickActionMode(this, canvasType, presenter));
    }

    @Override
    public void showBackgroundPickUi() {
        startActionMode(new BackgroundPickActionMode(this, presenter));
    }

    @Override
    public void showColorPickUi(MatchingColors matchingColors, ColorType colorType, int initialColor) {
        startActionMode(new ColorPickActionMode(this, matchingColors, colorType, initialColor, presenter));
    }

    @Override
    public void showGradientUi(MatchingColors matchingColors, GradientDrawerSettings gradientSettings) {
        startActionMode(new GradientPickActionMode(this, matchingColors, gradientSettings, presenter));
    }

    @Override
    public void showBlurUi(int currentBlurRadius) {
        startActionMode(new BlurValueActionMode(this, currentBlurRadius, presenter));
    }

    @Override
    public void showShadowUi(int currentShadowValue) {
        startActionMode(new SoftShadowValueActionMode(this, currentShadowValue, presenter));
    }

    @Override
    public void showRoundCornersUi(int currentRoundCornersValue) {
        startActionMode(new RoundedCornersValueActionMode(this, currentRoundCornersValue, presenter));
    }

    @Override
    public void showBlockedUi(boolean isBlocked) {
        // Android is asked to rebuild the options menu so it matches the blocked state.
        mainBottomButtonsFragment.showBlockedUi(isBlocked);
        activity().invalidateOptionsMenu();
    }

    // endregion

    // region delegate

    @Override
    public void bindPresenter(EditMvp.Presenter presenter) {
        super.bindPresenter(presenter);
        // The fragment gets the same presenter, so its buttons reach it without going through this
        // view.
        mainBottomButtonsFragment.setListener(presenter);
    }

    @Override
    public void unbindPresenter() {
        super.unbindPresenter();
        // The listener is cleared so the fragment keeps no link to a presenter that is no longer
        // bound.
        mainBottomButtonsFragment.setListener(null);
    }

    @Override
    public void create() {
        super.create();
        // Any ColorTweakDialogFragment still registered under its simple class name is dismissed
        // when the delegate is created.
        dismissDialogs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        activity().getMenuInflater().inflate(R.menu.menu_edit, menu);

        // Icons are set in code on the inflated items.
        menu.findItem(R.id.menu_settings).setIcon(getDrawable(R.drawable.ic_settings_24dp));

        MenuItem menuSave = menu.findItem(R.id.menu_save);
        menuSave.setIcon(getDrawable(R.drawable.ic_save_24dp));

        MenuItem menuAdd = menu.findItem(R.id.menu_add);
        menuAdd.setIcon(getDrawable(R.drawable.ic_add_white_24dp));

        // In bulk mode, saving and adding are hidden and only settings stays reachable.
        if (isForBulk) {
            menuSave.setVisible(false);
            menuAdd.setVisible(false);
        } else {
            menuSave.setVisible(true);
            menuAdd.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_settings) {
            presenter.onSettingsClick();
            return true;
        } else if (itemId == R.id.menu_save) {
            presenter.onSaveClick();
            return true;
        } else if (itemId == R.id.menu_add) {
            presenter.onAddClick();
            return true;
        } else if (itemId == android.R.id.home) {
            // Up navigation goes through the presenter first; the activity handles back only when
            // the presenter returns true. Unlike the other branches, this one then falls through
            // to super.
            if (presenter.onBackPressed()) {
                activity().onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown without changing it before display.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            // The fab closes the current action mode, which then runs the finish path above.
            finishActionMode();
        } else if (view.getId() == R.id.pro_hint_learn_more) {
            presenter.onLearnMoreClicked();
        } else if (view.getId() == R.id.pro_hint_reset) {
            presenter.onEffectsResetClicked();
        }
    }

    // endregion

    // region private

    private void dismissDialogs() {
        dismissDialog(ColorTweakDialogFragment.class.getSimpleName());
    }

    private void dismissDialog(String tag) {
        // The fragment under this tag is cast to DialogFragment. dismissAllowingStateLoss also
        // works after the activity has saved its state.
        Fragment colorDialog = getSupportFragmentManager().findFragmentByTag(tag);
        if (colorDialog != null) {
            ((DialogFragment) colorDialog).dismissAllowingStateLoss();
        }
    }

    private void showBottomBarButtons(boolean isShown) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The two animations are used for the fragment entering and leaving the container.
        transaction.setCustomAnimations(R.anim.alpha_fade_out, R.anim.alpha_fade_in);

        if (isShown) {
            // replace puts the shared fragment back into the bottom container, and the listener is
            // wired at the same moment. Removing it clears the listener so taps cannot reach the
            // presenter during a mode.
            transaction
                    .replace(R.id.bottom_fragment_container, mainBottomButtonsFragment);
            mainBottomButtonsFragment.setListener(presenter);
        } else {
            transaction
                    .remove(mainBottomButtonsFragment);
            mainBottomButtonsFragment.setListener(null);
        }

        // commit schedules the transaction instead of running it immediately, so the fragment
        // appears or disappears on a later pass of the main thread.
        transaction.commit();
    }

    // endregion
}
