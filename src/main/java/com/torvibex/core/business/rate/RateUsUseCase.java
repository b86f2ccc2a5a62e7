/*
 * Drives a staged rate-us prompt through a RateView, picking the stage from the status
 * RatingManager has saved. Stage one asks whether the user likes the app. Liking leads to the
 * positive stage, which opens the store page. Disliking leads to the negative stage, which offers
 * feedback. setView must be called before start.
 */
package com.torvibex.core.business.rate;

import com.torvibex.core.business.rate.text.RateTextProvider;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FeedbackTextProvider;

public class RateUsUseCase {

    private final DialogTextProvider firstStageTextProvider;
    private final DialogTextProvider positiveStageTextProvider;
    private final DialogTextProvider negativeStageTextProvider;
    private final FeedbackTextProvider feedbackTextProvider;
    private final RatingManager ratingManager;

    private RateView view;

    public RateUsUseCase(
            RateTextProvider rateTextProvider,
            FeedbackTextProvider feedbackTextProvider,
            RatingManager ratingManager
    ) {
        this.firstStageTextProvider = rateTextProvider.getRateUsStageOneProvider();
        this.positiveStageTextProvider = rateTextProvider.getRateUsStagePositiveProvider();
        this.negativeStageTextProvider = rateTextProvider.getRateUsStageNegativeProvider();
        this.feedbackTextProvider = feedbackTextProvider;
        this.ratingManager = ratingManager;
    }

    public void setView(RateView view) {
        this.view = view;
    }

    public void start() {
        start(false);
    }

    /**
     * Unless forced, a saved dislike wins over a saved like, and force always restarts at stage
     * one. For example, start(true) shows stage one even for a user who already said they like the
     * app.
     */
    public void start(boolean force) {
        if (view == null) {
            throw new IllegalStateException("You must call setView() first");
        }
        // The view is shown before any stage, and hideRateUsView hides it again on each exit path.
        view.showRateUsView(true);
        if (!force && ratingManager.haveUserSaidDoesNotLikeApp()) {
            showStageNegative();
        } else if (!force && ratingManager.haveUserSaidLikeApp()) {
            showStagePositive();
        } else {
            showStageOne();
        }
    }

    private void showStageOne() {
        view.showRateUsInfo(
                firstStageTextProvider,
                () -> {
                    // The status is saved before moving on, so a later non-forced start resumes at
                    // the matching stage.
                    ratingManager.setUserRatedStatus(RateStatus.LIKE_APP);
                    showStagePositive();
                },
                () -> {
                    ratingManager.setUserRatedStatus(RateStatus.DO_NOT_LIKE_APP);
                    showStageNegative();
                }
        );
    }

    private void showStagePositive() {
        view.showRateUsInfo(
                positiveStageTextProvider,
                () -> {
                    // RATED is saved first, then the view is hidden and the store page opened;
                    // this stage passes no negative action.
                    ratingManager.setUserRatedStatus(RateStatus.RATED);
                    hideRateUsView();
                    view.showGooglePlayAppPage();
                },
                null
        );
    }

    private void showStageNegative() {
        // Both choices here hide the view, only the positive one also opens feedback, and neither
        // changes the saved status.
        view.showRateUsInfo(
                negativeStageTextProvider,
                () -> {
                    hideRateUsView();
                    view.showFeedbackUi(feedbackTextProvider);
                },
                () -> {
                    hideRateUsView();
                }
        );
    }

    private void hideRateUsView() {
        view.showRateUsView(false);
    }
}
