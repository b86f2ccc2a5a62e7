package com.torvibex.core.arch.mvp.view;

import android.content.Intent;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.torvibex.core.arch.ActivityLifecycleCallback;
import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.base.ActionModeCallback;
import com.torvibex.core.base.Loggable;
import com.torvibex.core.base.Restorable;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.MessageActionTextProvider;

/**
 * View contract that combines lifecycle, menu, action mode, state and logging callbacks.
 * CoreMvpActivity drives it in step with its own lifecycle: create after the MVP objects exist,
 * start after the presenter is bound, stop after it is unbound, destroy before the activity's own
 * destroy, and saveState/restoreState alongside model and presenter. The presenter links itself
 * through bindPresenter and unlinks through unbindPresenter. Methods wrapping Activity calls
 * require a live activity.
 */
public interface CoreView<P extends CorePresenter> extends ActivityLifecycleCallback,
        MenuCallback,
        ActionModeCallback,
        Restorable,
        Loggable {

    /**
     * Shows toast with message
     */
    void showToast(String message);

    /**
     * Shows toast with message that presented by string resource id
     */
    void showToast(@StringRes int messageRes);

    /**
     * Shows Bottom Sheet dialog with text provider and positive action click
     */
    void showBottomDialog(DialogTextProvider textProvider, PositiveAction positiveAction);

    /**
     * Shows Bottom Sheet dialog with text provider, negative action and positive action click
     */
    void showBottomDialog(DialogTextProvider textProvider, NegativeAction negativeAction, PositiveAction positiveAction);

    /**
     * Shows snackbar with MessageActionTextProvider and click action
     * @param messageTextProvider, provides message and action text
     * @param positiveAction, action on snackbar click
     */
    void showSnackbarWithAction(MessageActionTextProvider messageTextProvider, PositiveAction positiveAction);

    /**
     * Shows snackbar with message, action text and click action
     * @param message, provides text message
     * @param actionText, provides action text
     * @param positiveAction, action on snackbar click
     */
    void showSnackbarWithAction(String message, String actionText, PositiveAction positiveAction);

    /**
     * Shows snackbar with message res, action text res and click action, add this to support localization
     * @param messageRes provides text message by resourse id
     * @param actionTextRes provides Action text by resourse id
     * @param positiveAction, action on snackbar click
     */
    void showSnackbarWithAction(@StringRes int messageRes, @StringRes int actionTextRes, PositiveAction positiveAction);

    /**
     * Set view vibration feedback
     */
    void vibrate();

    /**
     * Wrapper of standard setContentView method
     */
    void setContentView(@LayoutRes int layoutResID);

    /**
     * Wrapper of standard {@link android.app.Activity#finish()} method
     */
    void finish();

    /**
     * Bind the specified Presenter object to the view and notify
     * the View that the binding is taking place.
     */
    void bindPresenter(P presenter);

    /**
     * Remove the currently bound Presenter from the view and notify it.
     */
    void unbindPresenter();

    /**
     * Wrapper of standard {@link androidx.fragment.app.FragmentActivity#getSupportFragmentManager()} method
     */
    FragmentManager getSupportFragmentManager();

    /**
     * Wrapper of standard {@link android.app.Activity#setResult(int)} method
     * with {@link android.app.Activity#RESULT_OK} and finish()
     */
    void finishOk();

    /**
     * Wrapper of standard {@link android.app.Activity#startActivity(Intent)} method
     */
    void start(Intent intent);

}
