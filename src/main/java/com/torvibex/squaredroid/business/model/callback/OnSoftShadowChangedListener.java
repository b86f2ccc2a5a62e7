/*
 * Receives the new soft-shadow radius expressed as a percentage value.
 */
package com.torvibex.squaredroid.business.model.callback;

public interface OnSoftShadowChangedListener {

  void onSoftShadowChanged(int radiusInPercents);

}
