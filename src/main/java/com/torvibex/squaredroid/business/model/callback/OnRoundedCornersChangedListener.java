/*
 * Receives the new rounded-corner radius expressed as a percentage value.
 */
package com.torvibex.squaredroid.business.model.callback;

public interface OnRoundedCornersChangedListener {

  void onRoundedCornersChanged(int radiusInPercents);

}
