/*
 * Mutable blur background settings that hold one radius percentage, which is 100 when the
 * no-argument constructor is used; getType tags the settings as BLUR for DrawerFactory.
 */
package com.torvibex.squaredroid.business.model.drawersettings;

import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public class BlurDrawerSettings implements DrawerSettings {

  public static final int DEFAULT_BLUR_IN_PERCENTS = 100;

  private int blurRadiusInPercents = DEFAULT_BLUR_IN_PERCENTS;

  public BlurDrawerSettings() {
  }

  public BlurDrawerSettings(int blurRadiusInPercents) {
    this.blurRadiusInPercents = blurRadiusInPercents;
  }

  public int getBlurRadiusInPercents() {
    return blurRadiusInPercents;
  }

  @Override
  public DrawerFactory.Type getType() {
    return DrawerFactory.Type.BLUR;
  }

  /**
   * Stores the value as given; nothing here clamps it to the 0 to 100 range.
   */
  public void setBlurRadiusInPercents(int blurRadiusInPercents) {
    this.blurRadiusInPercents = blurRadiusInPercents;
  }
}
