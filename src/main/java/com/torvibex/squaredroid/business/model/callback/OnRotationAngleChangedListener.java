/*
 * Receives the new rotation angle as an int each time it changes.
 */
package com.torvibex.squaredroid.business.model.callback;

public interface OnRotationAngleChangedListener {

  void onRotationAngleChanged(int angle);

}
