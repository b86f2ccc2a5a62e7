/*
 * Receives the new scale expressed in percent rather than as a factor.
 */
package com.torvibex.squaredroid.business.model.callback;

public interface OnScaleChangedListener {

  void onScaleChanged(int scaleInPercents);

}
