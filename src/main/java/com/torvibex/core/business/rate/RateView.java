/*
 * Screen-side operations the rate-us flow needs: showing or hiding its view, showing a stage
 * dialog with positive and negative actions, opening feedback, and opening a store page.
 */
package com.torvibex.core.business.rate;

import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FeedbackTextProvider;

public interface RateView {

    void showFeedbackUi(FeedbackTextProvider feedbackText);

    void showGooglePlayAppPage();

    void showGooglePlayAppPage(String packageName, String utmSource);

    void showRateUsInfo(DialogTextProvider textProvider, PositiveAction positiveAction, NegativeAction negativeAction);

    void showRateUsView(boolean show);
}
