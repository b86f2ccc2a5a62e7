/*
 * Exposes three dialog text providers, one per stage of the rate-us flow: first, positive and
 * negative.
 */
package com.torvibex.core.business.rate.text;

import com.torvibex.core.business.string.DialogTextProvider;

public interface RateTextProvider {
    DialogTextProvider getRateUsStageOneProvider();

    DialogTextProvider getRateUsStagePositiveProvider();

    DialogTextProvider getRateUsStageNegativeProvider();
}
