/*
 * Gives the four texts of the positive rate-us dialog from fixed string resources, looked up
 * through the inherited getString on every getter call.
 */
package com.torvibex.core.business.rate.text;

import com.torvibex.core.R;
import com.torvibex.core.business.string.DialogTextProviderDelegate;

public class RateUsStagePosTextProvider extends DialogTextProviderDelegate {
    /**
     * Every getter is overridden, so the inherited setters store values that this class never
     * returns.
     */
    @Override
    public String getTitle() {
        return getString(R.string.rate_us_stage_pos_title);
    }

    @Override
    public String getMessage() {
        return getString(R.string.rate_us_stage_pos_message);
    }

    @Override
    public String getNegativeActionText() {
        return getString(R.string.rate_us_stage_pos_neg);
    }

    @Override
    public String getPositiveActionText() {
        return getString(R.string.rate_us_stage_pos_pos);
    }
}
