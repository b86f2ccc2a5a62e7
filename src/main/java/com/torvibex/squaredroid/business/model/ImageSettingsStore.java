/*
 * Holds the editing choices for one image: destination and crop rectangles, the active background
 * drawer settings, scale, rotation, matching colours, aspect ratio, rounded corners and soft
 * shadow. Each setter but setListener stores its value and then tells the single optional
 * listener. Settings are also remembered per drawer type, so the last settings of each type
 * survive a switch to another type and come back through getDrawerSettingsByType. saveState and
 * restoreState move every field through State under fixed keys, and restoring does not notify the
 * listener.
 */
package com.torvibex.squaredroid.business.model;

import android.graphics.Rect;

import com.torvibex.core.base.Restorable;
import com.torvibex.core.base.State;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

import java.util.HashMap;
import java.util.Map;

public class ImageSettingsStore
        extends BaseStore
        implements Restorable {
    private static final String KEY_DEST_RECT = "destRect";
    private static final String KEY_CROP_RECT = "cropRect";
    public static final String KEY_DRAWER_SETTINGS = "drawerSettings";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_ROTATION = "rotation";
    private static final String KEY_MATCHING_COLORS = "matching_colors";
    private static final String KEY_ASPECT_RATIO = "aspect_ratio";
    private static final String KEY_ROUNDED_CORNERS = "rounded_corners";
    private static final String KEY_SOFT_SHADOW = "soft_shadow";
    private static final String KEY_COLOR_DRAWER_SETTINGS = "color_drawer_settings";
    private static final String KEY_BLUR_DRAWER_SETTINGS = "blur_drawer_settings";
    private static final String KEY_GRADIENT_DRAWER_SETTINGS = "gradient_drawer_settings";
    private static final String KEY_STRETCH_DRAWER_SETTINGS = "stretch_drawer_settings";

    public static final int MAX_ROTATION_ANGLE = 360;

    private Rect destRectangle = new Rect();
    private Rect cropRectangle = new Rect();
    private DrawerSettings currentDrawerSettings;
    /**
     * One entry per drawer type, filled by updateSingleDrawerSettings or putDrawerSettingsByType;
     * a type that was never set has no entry and reads as null.
     */
    private final Map<DrawerFactory.Type, DrawerSettings> allDrawerSettings = new HashMap<>();
    /**
     * Starts at 100 until a value is set or restored.
     */
    private int scaleFactor = 100;
    private int rotationAngle;
    private MatchingColors matchingColors;
    /**
     * A fresh store reports SQUARE, and that is the name saveState writes if nothing else was
     * chosen.
     */
    private AspectRatio aspectRatio = AspectRatio.SQUARE;
    private int roundedCorners;
    private int softShadow;

    private OnImageSettingsChangedListener listener;

    /**
     * Runs after the field is assigned, so the listener reads the new value from the store it is
     * handed.
     */
    private void notifyChanged() {
        if (listener != null) {
            listener.onImageSettingsChanged(this);
        }
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Returns the stored Rect itself, as getDestRectangle does; changing it in place alters the
     * store without notifying the listener.
     */
    public Rect getCropRectangle() {
        return cropRectangle;
    }

    public DrawerSettings getCurrentDrawerSettings() {
        return currentDrawerSettings;
    }

    public Rect getDestRectangle() {
        return destRectangle;
    }

    public DrawerSettings getDrawerSettingsByType(DrawerFactory.Type type) {
        return allDrawerSettings.get(type);
    }

    public MatchingColors getMatchingColors() {
        return matchingColors;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public int getRoundedCorners() {
        return roundedCorners;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public int getSoftShadow() {
        return softShadow;
    }

    /**
     * True once non-null current drawer settings were set or restored; a fresh store has none.
     */
    public boolean isInitialized() {
        return this.currentDrawerSettings != null;
    }

    /**
     * Stores under the given type without changing the current settings and without notifying;
     * here the caller picks the key, while updateSingleDrawerSettings derives it from the class.
     */
    public void putDrawerSettingsByType(DrawerFactory.Type type, DrawerSettings settings) {
        allDrawerSettings.put(type, settings);
    }

    /**
     * Every key must exist in state: the int fields unbox and throw on a missing value, and valueOf
     * throws on a null name. The per-type settings are restored after the current one, so a saved
     * per-type entry replaces the one added by the current settings.
     */
    @Override
    public void restoreState(State state) {
        this.destRectangle = state.get(KEY_DEST_RECT);
        this.cropRectangle = state.get(KEY_CROP_RECT);
        this.currentDrawerSettings = state.get(KEY_DRAWER_SETTINGS);
        this.scaleFactor = state.get(KEY_SCALE);
        this.rotationAngle = state.get(KEY_ROTATION);
        this.matchingColors = state.get(KEY_MATCHING_COLORS);
        // A name that matches no constant makes valueOf throw IllegalArgumentException.
        this.aspectRatio = AspectRatio.valueOf(state.get(KEY_ASPECT_RATIO));
        this.roundedCorners = state.get(KEY_ROUNDED_CORNERS);
        this.softShadow = state.get(KEY_SOFT_SHADOW);
        updateSingleDrawerSettings(state.get(KEY_COLOR_DRAWER_SETTINGS));
        updateSingleDrawerSettings(state.get(KEY_BLUR_DRAWER_SETTINGS));
        updateSingleDrawerSettings(state.get(KEY_GRADIENT_DRAWER_SETTINGS));
        updateSingleDrawerSettings(state.get(KEY_STRETCH_DRAWER_SETTINGS));
    }

    @Override
    public void saveState(State state) {
        state.put(KEY_DEST_RECT, destRectangle);
        state.put(KEY_CROP_RECT, cropRectangle);
        state.put(KEY_DRAWER_SETTINGS, currentDrawerSettings);
        state.put(KEY_SCALE, this.scaleFactor);
        state.put(KEY_ROTATION, this.rotationAngle);
        state.put(KEY_MATCHING_COLORS, this.matchingColors);
        // Kept as the constant's name, the form restoreState hands to valueOf.
        state.put(KEY_ASPECT_RATIO, aspectRatio.name());
        state.put(KEY_ROUNDED_CORNERS, roundedCorners);
        state.put(KEY_SOFT_SHADOW, softShadow);
        // Each per-type entry is written even when null, so restoreState finds the key for a type
        // never set and updateSingleDrawerSettings skips the null.
        state.put(KEY_COLOR_DRAWER_SETTINGS, allDrawerSettings.get(DrawerFactory.Type.COLOR));
        state.put(KEY_BLUR_DRAWER_SETTINGS, allDrawerSettings.get(DrawerFactory.Type.BLUR));
        state.put(KEY_GRADIENT_DRAWER_SETTINGS, allDrawerSettings.get(DrawerFactory.Type.GRADIENT));
        state.put(KEY_STRETCH_DRAWER_SETTINGS, allDrawerSettings.get(DrawerFactory.Type.STRETCH));
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        notifyChanged();
    }

    public void setCropRectangle(Rect cropRectangle) {
        this.cropRectangle = cropRectangle;
        notifyChanged();
    }

    /**
     * Also filed under its own type, so getDrawerSettingsByType returns it until another settings
     * object of that type replaces it.
     */
    public void setCurrentDrawerSettings(DrawerSettings drawerSettings) {
        this.currentDrawerSettings = drawerSettings;
        updateSingleDrawerSettings(drawerSettings);
        notifyChanged();
    }

    public void setDestRectangle(Rect destRectangle) {
        this.destRectangle = destRectangle;
        notifyChanged();
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null turns notification off.
     */
    public void setListener(OnImageSettingsChangedListener listener) {
        this.listener = listener;
    }

    public void setMatchingColors(MatchingColors matchingColors) {
        this.matchingColors = matchingColors;
        notifyChanged();
    }

    public void setRotationAngle(int rotation) {
        this.rotationAngle = rotation;
        notifyChanged();
    }

    public void setRoundedCorners(int roundedCorners) {
        this.roundedCorners = roundedCorners;
        notifyChanged();
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
        notifyChanged();
    }

    public void setSoftShadow(int softShadow) {
        this.softShadow = softShadow;
        notifyChanged();
    }

    /**
     * Chooses the map key from the runtime class; null or any class outside these four checks
     * leaves the map unchanged, and for a subclass the first matching check wins.
     */
    private void updateSingleDrawerSettings(DrawerSettings drawerSettings) {
        if (drawerSettings instanceof ColorDrawerSettings) {
            allDrawerSettings.put(DrawerFactory.Type.COLOR, drawerSettings);
        } else if (drawerSettings instanceof BlurDrawerSettings) {
            allDrawerSettings.put(DrawerFactory.Type.BLUR, drawerSettings);
        } else if (drawerSettings instanceof GradientDrawerSettings) {
            allDrawerSettings.put(DrawerFactory.Type.GRADIENT, drawerSettings);
        } else if (drawerSettings instanceof StretchedDrawerSettings) {
            allDrawerSettings.put(DrawerFactory.Type.STRETCH, drawerSettings);
        }
    }

    /**
     * Receives the whole store, so after any single change a listener reads whichever values it
     * needs.
     */
    public interface OnImageSettingsChangedListener {
        void onImageSettingsChanged(ImageSettingsStore store);
    }
}
