/*
 * Combines general text lookup and the rate-us stage providers with the app name and separate
 * feedback text providers for the free and pro variants.
 */
package com.torvibex.core.business.string;

import com.torvibex.core.arch.mvp.model.TextProvider;
import com.torvibex.core.business.rate.text.RateTextProvider;

public interface FreeAndProTextProvider extends TextProvider, RateTextProvider {
    String getAppName();

    FeedbackTextProvider getFreeFeedbackTextProvider();

    FeedbackTextProvider getProFeedbackTextProvider();
}
