/*
 * View-side base that reaches its activity through a weak reference and turns view calls into
 * activity, toast, dialog and snackbar calls. Each activity-backed helper goes through activity(),
 * which throws once the activity has been collected. It tracks the current action mode between
 * startActionMode and onActionModeFinished, and subclasses supply the view used for snackbars and
 * haptic feedback. Lifecycle, state and menu callbacks are empty defaults for subclasses to
 * override.
 */
package com.torvibex.core.arch.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.ui.CoreActivity;
import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.base.State;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;
import com.torvibex.core.business.string.MessageActionTextProviderDelegate;
import com.torvibex.core.ui.DialogUtils;
import com.torvibex.core.ui.Toaster;

import java.lang.ref.WeakReference;

/**
 * Provides some utility methods for View
 */
public abstract class CoreViewDelegate
        <A extends CoreActivity, P extends CorePresenter>
        implements CoreView<P> {

    /**
     * The reference is weak so this view object does not keep a destroyed activity from being
     * collected.
     */
    private WeakReference<A> activityWeakReference;
    protected P presenter;
    protected ActionMode currentActionMode;

    public CoreViewDelegate(A activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Returns the activity, or throws IllegalStateException once the reference is cleared, so late
     * calls fail with a clear message instead of a NullPointerException further down.
     */
    public A activity() {
        if (activityWeakReference.get() == null) {
            throw new IllegalStateException("Calling activity() after it's death. " +
                    "Something is wrong with app (probably presenter) design, " +
                    "view shouldn't call this method when activity is dead.");
        }
        return activityWeakReference.get();
    }

    /**
     * Subclasses that override this must call super, or the presenter field stays unset.
     */
    @CallSuper
    @Override
    public void bindPresenter(P presenter) {
        this.presenter = presenter;
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        return activity().findViewById(viewId);
    }

    @Override
    public void finish() {
        activity().finish();
    }

    @Override
    public void finishActionMode() {
        if (currentActionMode != null) {
            currentActionMode.finish();
        }
    }

    @Override
    public void finishOk() {
        // The result is set before finishing so that it is delivered to the caller.
        activity().setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * AppCompatDrawableManager is a restricted AppCompat API, hence the lint suppression; the
     * drawable is resolved against the activity.
     */
    @SuppressLint("RestrictedApi")
    public Drawable getDrawable(@DrawableRes int drawableId) {
        return AppCompatDrawableManager.get().getDrawable(activity(), drawableId);
    }

    @Override
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    public String getString(@StringRes int stringResId) {
        return activity().getString(stringResId);
    }

    public String getString(@StringRes int messageRes, Object... formatArgs) {
        return activity().getString(messageRes, formatArgs);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return activity().getSupportFragmentManager();
    }

    @Override
    public void onActionModeFinished() {
        currentActionMode = null;
    }

    @Override
    public void setContentView(int layoutResID) {
        activity().setContentView(layoutResID);
    }

    public void setShowAppIconOnToolbar(boolean showAppIcon) {
        final ActionBar actionBar = activity().getSupportActionBar();

        // Without a support action bar there is nothing to change; passing false also changes
        // nothing, so an icon shown earlier is not removed.
        if (actionBar == null) {
            return;
        }

        if (showAppIcon) {
            Drawable appIcon = null;
            try {
                String packageName = activity().getPackageName();
                appIcon = activity().getPackageManager()
                        .getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the trace is printed and appIcon stays null, which
                // is still passed to setIcon.
                e.printStackTrace();
            }

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(appIcon);
        }
    }

    @Override
    public void showBottomDialog(DialogTextProvider textProvider, PositiveAction positiveAction) {
        // Delegates with a null negative action, so both variants reach DialogUtils through one
        // method.
        showBottomDialog(textProvider, null, positiveAction);
    }

    @Override
    public void showBottomDialog(DialogTextProvider textProvider, NegativeAction negativeAction, PositiveAction positiveAction) {
        DialogUtils.showBottomDialog(activity(), textProvider, negativeAction, positiveAction);
    }

    @Override
    public void showSnackbarWithAction(String message, String actionText, PositiveAction positiveAction) {
        // Plain strings are wrapped in a text provider, so every snackbar variant ends in the
        // provider-based method.
        showSnackbarWithAction(new MessageActionTextProviderDelegate(message, actionText), positiveAction);
    }

    @Override
    public void showSnackbarWithAction(@StringRes int messageRes, @StringRes int actionTextRes, PositiveAction positiveAction) {
        showSnackbarWithAction(getString(messageRes), getString(actionTextRes), positiveAction);
    }

    @Override
    public void showSnackbarWithAction(MessageActionTextProvider messageTextProvider, final PositiveAction positiveAction) {
        // LENGTH_INDEFINITE keeps the snackbar until it is dismissed or its action is clicked, and
        // the click runs positiveAction.
        Snackbar.make(getViewForSnackbar(), messageTextProvider.getMessage(), Snackbar.LENGTH_INDEFINITE)
                .setAction(messageTextProvider.getActionText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveAction.run();
                    }
                })
                .show();
    }

    @Override
    public void showToast(String message) {
        Toaster.showLong(message);
    }

    @Override
    public void showToast(@StringRes int messageRes) {
        showToast(getString(messageRes));
    }

    @Override
    public void start(Intent intent) {
        activity().startActivity(intent);
    }

    @Override
    public void vibrate() {
        // Nothing happens when the subclass has no view to give; the LONG_PRESS constant selects
        // the long-press feedback pattern.
        if (getViewForSnackbar() != null) {
            getViewForSnackbar().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    /**
     * Searches inside the given view instead of the activity, so it works without a live activity.
     */
    public <T extends View> T findViewById(View view, @IdRes int viewId) {
        return view.findViewById(viewId);
    }

    protected void showView(View view, boolean show) {
        showView(view, show, true);
    }

    /**
     * Passing false hides the view: GONE frees its layout space when hideWhenGone is true, while
     * INVISIBLE keeps it, so showView(v, false) gives GONE. A null view is ignored.
     */
    protected void showView(View view, boolean show, boolean hideWhenGone) {
        if (view == null) return;
        view.setVisibility(show ? View.VISIBLE : (hideWhenGone ? View.GONE : View.INVISIBLE));
    }

    @Override
    public void unbindPresenter() {
        this.presenter = null;
    }

    /**
     * @return started action mode, or null if it couldn't be started
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The activity may return null; invalidate makes the callback's onPrepareActionMode run
        // again on the new mode.
        currentActionMode = activity().startActionMode(callback);
        if (currentActionMode != null) {
            currentActionMode.invalidate();
        }

        return currentActionMode;
    }

    /**
     * @return view used to show snackbars and to perform haptic feedback on
     */
    public abstract View getViewForSnackbar();

    /**
     * These are the lifecycle hooks called by CoreMvpActivity, and each is empty by default.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // CoreMvpActivity passes this value through, and false from onCreateOptionsMenu means the
        // activity shows no options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onActionModeStarted() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void restoreState(State savedState) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void saveState(State outState) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
