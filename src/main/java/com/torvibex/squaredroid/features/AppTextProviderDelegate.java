/*
 * Supplies this app's name and the text providers used by the core feedback and rate-us dialogs.
 * Each getter builds a new provider on every call. Free and pro feedback share the same
 * AppFeedbackTextProvider type, and only the first rate-us stage is given the app name from
 * resources.
 */
package com.torvibex.squaredroid.features;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;
import com.torvibex.core.business.rate.text.RateUsStageNegTextProvider;
import com.torvibex.core.business.rate.text.RateUsStageOneTextProvider;
import com.torvibex.core.business.rate.text.RateUsStagePosTextProvider;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.business.string.FeedbackTextProvider;
import com.torvibex.core.business.string.FreeAndProTextProvider;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.AppFeedbackTextProvider;

public class AppTextProviderDelegate extends TextProviderDelegate implements FreeAndProTextProvider {

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public FeedbackTextProvider getFreeFeedbackTextProvider() {
        return new AppFeedbackTextProvider();
    }

    @Override
    public FeedbackTextProvider getProFeedbackTextProvider() {
        return new AppFeedbackTextProvider();
    }

    @Override
    public DialogTextProvider getRateUsStageNegativeProvider() {
        return new RateUsStageNegTextProvider();
    }

    @Override
    public DialogTextProvider getRateUsStageOneProvider() {
        // The app name is read from the string resources on each call, the same value getAppName
        // returns.
        return new RateUsStageOneTextProvider(getString(R.string.app_name));
    }

    @Override
    public DialogTextProvider getRateUsStagePositiveProvider() {
        return new RateUsStagePosTextProvider();
    }
}
