/*
 * Delivers a whole gradient at once: the start and end colors, each with its ColorType, plus the
 * angle.
 */
package com.torvibex.squaredroid.business.model.callback;

import androidx.annotation.ColorInt;

import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;

public interface OnGradientChangedListener {

  void onGradientChanged(ColorType startColorType, @ColorInt int startColor, ColorType endColorType, @ColorInt int endColor, int angle);

}
