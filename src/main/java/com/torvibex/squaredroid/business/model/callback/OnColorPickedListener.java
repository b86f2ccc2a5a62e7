/*
 * Receives a picked ColorType together with its @ColorInt value; because the interface extends
 * Serializable, every implementation must serialize too.
 */
package com.torvibex.squaredroid.business.model.callback;

import androidx.annotation.ColorInt;

import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;

import java.io.Serializable;

public interface OnColorPickedListener extends Serializable {

  void onColorPicked(ColorType colorType, @ColorInt int color);

}
