/*
 * Common Serializable contract for background drawer settings, each reporting its DrawerFactory
 * type.
 */
package com.torvibex.squaredroid.business.model.drawersettings;

import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

import java.io.Serializable;

public interface DrawerSettings extends Serializable {

  DrawerFactory.Type getType();

}
