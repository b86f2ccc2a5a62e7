/*
 * Solid-color background settings that store a ColorType, a custom fallback color and the
 * MatchingColors set instead of a final color. getColor asks ColorInfoUtil to resolve the actual
 * color on every call, so a change made through the setters shows up in the next result without
 * any recomputation step.
 */
package com.torvibex.squaredroid.business.model.drawersettings;

import androidx.annotation.ColorInt;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;

public class ColorDrawerSettings implements DrawerSettings {

  /**
   * Fixed at construction; only the type and the custom color can change later.
   */
  private final MatchingColors matchingColors;
  private ColorType colorType;
  private int customDefaultColor;

  public ColorDrawerSettings(MatchingColors matchingColors, ColorType colorType, @ColorInt int customDefaultColor) {
    this.matchingColors = matchingColors;
    this.colorType = colorType;
    this.customDefaultColor = customDefaultColor;
  }

  @ColorInt
  public int getColor() {
    // Not cached: the result follows the current colorType, with customDefaultColor passed along
    // for ColorInfoUtil to use as its type requires.
    return ColorInfoUtil.getColorBasedOnType(colorType, matchingColors, customDefaultColor);
  }

  public ColorType getColorType() {
    return colorType;
  }

  public int getCustomDefaultColor() {
    return customDefaultColor;
  }

  @Override
  public DrawerFactory.Type getType() {
    return DrawerFactory.Type.COLOR;
  }

  public void setColorType(ColorType colorType) {
    this.colorType = colorType;
  }

  public void setCustomDefaultColor(int customDefaultColor) {
    this.customDefaultColor = customDefaultColor;
  }

}
