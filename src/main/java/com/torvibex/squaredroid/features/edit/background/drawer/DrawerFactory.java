/*
 * Chooses a drawer from the runtime class of the settings, testing blur, colour, gradient and
 * stretched in that order. Anything else, including null, falls back to a SimpleDrawer that paints
 * no background.
 */
package com.torvibex.squaredroid.features.edit.background.drawer;

import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;

public class DrawerFactory {

    /**
     * The cast is unchecked, so a caller expecting a drawer type that does not match the settings
     * gets a ClassCastException at its own assignment.
     */
    @SuppressWarnings("unchecked")
    public static <S extends DrawerSettings, D extends BaseDrawer<S>> D createDrawer(S settings) {
        return (D) (settings instanceof BlurDrawerSettings ? new BlurDrawer((BlurDrawerSettings) settings) :
                (settings instanceof ColorDrawerSettings ? new ColorDrawer((ColorDrawerSettings) settings) :
                        (settings instanceof GradientDrawerSettings ? new GradientDrawer((GradientDrawerSettings) settings):
                                (settings instanceof StretchedDrawerSettings ? new StretchedDrawer():
                                        new SimpleDrawer (settings)))));
    }

    /**
     * The four background kinds a dialog can report, for example COLOR from the colour tweak
     * dialog.
     */
    public enum Type {
        COLOR,
        GRADIENT,
        BLUR,
        STRETCH
    }

}
