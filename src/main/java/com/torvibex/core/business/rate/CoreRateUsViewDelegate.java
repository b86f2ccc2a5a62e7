/*
 * Base view delegate that runs the rate-us flow inside a CoreActivity. Stage dialogs go through
 * the inherited showBottomDialog, feedback through FeedbackActivity, and the store page through
 * GooglePlayUtilStatic. The app package comes from a SystemUtil built from the activity.
 * showRateUsView does nothing here, so RateUsUseCase's show and hide calls have no visible effect.
 */
package com.torvibex.core.business.rate;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreViewDelegate;
import com.torvibex.core.arch.ui.CoreActivity;
import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FeedbackTextProvider;
import com.torvibex.core.feedback.FeedbackActivity;
import com.torvibex.core.util.GooglePlayUtilStatic;
import com.torvibex.core.util.SystemUtil;

public abstract class CoreRateUsViewDelegate<A extends CoreActivity, P extends CorePresenter>
        extends CoreViewDelegate<A, P>
        implements RateView {

    private SystemUtil systemUtil;

    public CoreRateUsViewDelegate(A activity) {
        super(activity);
        systemUtil = new SystemUtil(activity);
    }

    @Override
    public void showRateUsView(boolean show) {
        //nothing
    }

    @Override
    public void showFeedbackUi(FeedbackTextProvider feedbackText) {
        // Feedback opens with the receiver, subject and hint taken from the provider.
        FeedbackActivity.start(
                activity(),
                feedbackText.getFeedbackReceiver(),
                feedbackText.getFeedbackSubject(),
                feedbackText.getFeedbackHint());
    }

    @Override
    public void showGooglePlayAppPage() {
        // The no-argument form opens this app's own page with no utm source.
        showGooglePlayAppPage(systemUtil.getAppPackage(), null);
    }

    @Override
    public void showRateUsInfo(DialogTextProvider textProvider, PositiveAction positiveAction, NegativeAction negativeAction) {
        showBottomDialog(textProvider, negativeAction, positiveAction);
    }

    @Override
    public void showGooglePlayAppPage(String packageName, String utmSource) {
        // Both store-page forms end here, with the delegate's activity as the launching context.
        GooglePlayUtilStatic.openAppPageAtGooglePlay(activity(), packageName, utmSource);
    }
}
