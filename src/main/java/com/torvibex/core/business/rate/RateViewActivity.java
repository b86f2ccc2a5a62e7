/*
 * Implements RateView against a plain Activity. Stage dialogs go through
 * DialogUtils.showBottomDialog, feedback through FeedbackActivity, and store pages through
 * GooglePlayUtilStatic. showRateUsView does nothing, so RateUsUseCase's show and hide calls have
 * no effect here.
 */
package com.torvibex.core.business.rate;

import android.app.Activity;

import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FeedbackTextProvider;
import com.torvibex.core.feedback.FeedbackActivity;
import com.torvibex.core.ui.DialogUtils;
import com.torvibex.core.util.GooglePlayUtilStatic;
import com.torvibex.core.util.SystemUtil;

public class RateViewActivity implements RateView {

    /**
     * Held for the object's lifetime and used as the context for every dialog and launch.
     */
    private Activity activity;
    private SystemUtil systemUtil;

    public RateViewActivity(Activity activity, SystemUtil systemUtil) {
        this.activity = activity;
        this.systemUtil = systemUtil;
    }

    @Override
    public void showRateUsView(boolean show) {
        //nothing
    }

    @Override
    public void showFeedbackUi(FeedbackTextProvider feedbackText) {
        // The whole provider is handed over rather than its separate fields.
        FeedbackActivity.start(activity, feedbackText);
    }

    @Override
    public void showRateUsInfo(DialogTextProvider textProvider, PositiveAction positiveAction, NegativeAction negativeAction) {
        DialogUtils.showBottomDialog(activity, textProvider, negativeAction, positiveAction);
    }

    @Override
    public void showGooglePlayAppPage() {
        // Defaults to this app's package from SystemUtil and no utm source.
        showGooglePlayAppPage(systemUtil.getAppPackage(), null);
    }

    @Override
    public void showGooglePlayAppPage(String packageName, String utmSource) {
        GooglePlayUtilStatic.openAppPageAtGooglePlay(activity, packageName, utmSource);
    }
}
