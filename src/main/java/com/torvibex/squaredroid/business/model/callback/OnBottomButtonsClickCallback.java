/*
 * Gives a separate click hook to each of the six bottom-bar editing buttons.
 */
package com.torvibex.squaredroid.business.model.callback;

public interface OnBottomButtonsClickCallback {

  void onScaleClick();

  void onBackgroundClick();

  void onEffectsClick();

  void onCropClick();

  void onRotateClick();

  void onCanvasClick();

}
