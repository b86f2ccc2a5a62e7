/*
 * Stateless settings for the stretched background drawer; only getType, which returns STRETCH,
 * distinguishes them.
 */
package com.torvibex.squaredroid.business.model.drawersettings;

import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public class StretchedDrawerSettings implements DrawerSettings {

  public StretchedDrawerSettings() {
  }

  @Override
  public DrawerFactory.Type getType() {
    return DrawerFactory.Type.STRETCH;
  }

}
