/*
 * Callbacks for each choice in a rate-us prompt and for its hiding.
 */
package com.torvibex.core.business.rate;

public interface OnRateUsListener {

	void onRateUsClick();

	void onDoNotLikeAppClick();

	void onLikeAppClick();

	void onRefusedToRateClick();

	void onRefusedToContactClick();

	void onContactUsClick();

	void onHiddenRateUsView(boolean byUser);
}
