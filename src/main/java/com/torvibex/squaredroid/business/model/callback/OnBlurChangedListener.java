/*
 * Receives the new blur radius as a percentage rather than in pixels.
 */
package com.torvibex.squaredroid.business.model.callback;

public interface OnBlurChangedListener {

  void onBlurRadiusChanged(int radiusInPercents);

}
