/*
 * Gives the four texts of the negative rate-us dialog from fixed string resources, looked up
 * through the inherited getString on every getter call.
 */
package com.torvibex.core.business.rate.text;

import com.torvibex.core.R;
import com.torvibex.core.business.string.DialogTextProviderDelegate;

public class RateUsStageNegTextProvider extends DialogTextProviderDelegate {
    /**
     * Every getter is overridden, so the inherited setters store values that this class never
     * returns.
     */
    @Override
    public String getTitle() {
        return getString(R.string.rate_us_stage_neg_title);
    }

    @Override
    public String getMessage() {
        return getString(R.string.rate_us_stage_neg_message);
    }

    @Override
    public String getNegativeActionText() {
        return getString(R.string.rate_us_stage_neg_neg);
    }

    @Override
    public String getPositiveActionText() {
        return getString(R.string.rate_us_stage_neg_pos);
    }
}
