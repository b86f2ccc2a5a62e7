/*
 * Gradient background settings that hold start and end colors, each resolved on demand from a
 * ColorType through ColorInfoUtil with the matching colors and a custom fallback, plus an integer
 * angle. rotateGradient steps the angle by quarter turns, and two flags derived from it tell a
 * drawer whether the gradient runs reversed and whether it is turned sideways.
 */
package com.torvibex.squaredroid.business.model.drawersettings;

import androidx.annotation.ColorInt;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;

public class GradientDrawerSettings implements DrawerSettings {

  private final MatchingColors matchingColors;
  private ColorType startColorType;
  private int customStartColor;
  private ColorType endColorType;
  private int customEndColor;
  /**
   * Has no setter, so only the constructor and rotateGradient change it.
   */
  private int angle;

  public GradientDrawerSettings(MatchingColors matchingColors, ColorType startColorType, @ColorInt int customStartColor, ColorType endColorType, @ColorInt int customEndColor, int angle) {
    this.matchingColors = matchingColors;
    this.startColorType = startColorType;
    this.customStartColor = customStartColor;
    this.endColorType = endColorType;
    this.customEndColor = customEndColor;
    this.angle = angle;
  }

  public int getAngle() {
    return angle;
  }

  public int getCustomEndColor() {
    return customEndColor;
  }

  public int getCustomStartColor() {
    return customStartColor;
  }

  public int getEndColor() {
    return ColorInfoUtil.getColorBasedOnType(endColorType, matchingColors, customEndColor);
  }

  public ColorType getEndColorType() {
    return endColorType;
  }

  public int getStartColor() {
    return ColorInfoUtil.getColorBasedOnType(startColorType, matchingColors, customStartColor);
  }

  public ColorType getStartColorType() {
    return startColorType;
  }

  @Override
  public DrawerFactory.Type getType() {
    return DrawerFactory.Type.GRADIENT;
  }

  /**
   * True only for 90 and 180: 0 gives false, 90 true, 180 true, 270 false, and any other angle
   * false.
   */
  public boolean isGradientReversed() {
    return angle == 180 || angle == 90;
  }

  /**
   * True only for 90 and 270; combined with isGradientReversed, 90 is both reversed and turned,
   * 180 only reversed, 270 only turned, and 0 neither.
   */
  public boolean isGradientTurned() {
    return angle == 90 || angle == 270;
  }

  /**
   * Adds 90 while below 270, otherwise wraps to 0, giving 0, 90, 180, 270, then 0; a start of 45
   * steps to 135, 225 and 315, then wraps to 0.
   */
  public void rotateGradient() {
    if (angle < 270) {
      angle += 90;
    } else {
      angle = 0;
    }
  }

  public void setCustomEndColor(int customEndColor) {
    this.customEndColor = customEndColor;
  }

  public void setCustomStartColor(int customStartColor) {
    this.customStartColor = customStartColor;
  }

  public void setEndColorType(ColorType endColorType) {
    this.endColorType = endColorType;
  }

  public void setStartColorType(ColorType startColorType) {
    this.startColorType = startColorType;
  }
}
