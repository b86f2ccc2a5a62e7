/*
 * Gives the four texts of the first rate-us dialog from fixed string resources, looked up on every
 * getter call rather than kept in the parent's fields.
 */
package com.torvibex.core.business.rate.text;

import com.torvibex.core.R;
import com.torvibex.core.business.string.DialogTextProviderDelegate;

public class RateUsStageOneTextProvider extends DialogTextProviderDelegate {
    /**
     * Used only by the title, as the format argument of its string resource; the other three texts
     * ignore it.
     */
    private String appName;

    public RateUsStageOneTextProvider(String appName) {
        this.appName = appName;
    }

    @Override
    public String getTitle() {
        return getString(R.string.rate_us_stage_one_title, appName);
    }

    @Override
    public String getMessage() {
        return getString(R.string.rate_us_stage_one_message);
    }

    @Override
    public String getNegativeActionText() {
        return getString(R.string.rate_us_stage_one_neg);
    }

    @Override
    public String getPositiveActionText() {
        return getString(R.string.rate_us_stage_one_pos);
    }
}
