package com.torvibex.squaredroid.business.text;

import com.torvibex.core.business.rate.text.RateTextProvider;
import com.torvibex.core.business.string.FreeAndProTextProvider;

/**
 * Combines the free and pro text contract with the rate text contract and adds no methods of its
 * own.
 */
public interface StartTextProvider extends FreeAndProTextProvider, RateTextProvider {
}
