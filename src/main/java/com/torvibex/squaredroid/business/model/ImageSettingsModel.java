/*
 * Holds the editable layout and drawing settings for one image and notifies one optional listener
 * after each setter call. The model counts as initialized once drawer settings are non-null.
 * saveState writes every field under fixed keys, and restoreState reads them back into the fields
 * directly. The aspect ratio travels as its enum name.
 */
package com.torvibex.squaredroid.business.model;

import android.graphics.Rect;

import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.base.State;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;

public class ImageSettingsModel implements CoreModel {

    private static final String KEY_DEST_RECT = "destRect";
    private static final String KEY_CROP_RECT = "cropRect";
    private static final String KEY_DRAWER_SETTINGS = "drawerSettings";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_ROTATION = "rotation";
    private static final String KEY_MATCHING_COLORS = "matching_colors";
    private static final String KEY_ASPECT_RATIO = "aspect_ratio";

    /**
     * Nothing in this class clamps rotationAngle against this value, and setRotationAngle stores
     * whatever it receives.
     */
    public static final int MAX_ROTATION_ANGLE = 360;

    /**
     * Both rectangles start empty rather than null. The getters return these same Rect objects, so
     * mutating one changes the model without notifying the listener.
     */
    private Rect destRectangle = new Rect();
    private Rect cropRectangle = new Rect();
    private DrawerSettings drawerSettings;

    /**
     * Defaults to 100 until a setter or restore changes it.
     */
    private int scaleFactor = 100;
    private int rotationAngle;

    private MatchingColors matchingColors;

    private AspectRatio aspectRatio = AspectRatio.SQUARE;

    /**
     * Only one listener is kept. Setting another replaces it, and setting null stops
     * notifications.
     */
    private OnImageSettingsChangedListener listener;

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public Rect getCropRectangle() {
        return cropRectangle;
    }

    public Rect getDestRectangle() {
        return destRectangle;
    }

    public DrawerSettings getDrawerSettings() {
        return drawerSettings;
    }

    public MatchingColors getMatchingColors() {
        return matchingColors;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Depends on drawerSettings alone, so the model reports initialized even if the rectangles are
     * still empty.
     */
    public boolean isInitialized() {
        return drawerSettings != null;
    }

    private void notifyChanged() {
        // The null check lets setters run before any listener is attached.
        if (listener != null) listener.onImageSettingsChanged(this);
    }

    @Override
    public void restoreState(State state) {
        // Assigns the fields directly instead of calling the setters, so restoring never notifies
        // the listener.
        destRectangle = state.get(KEY_DEST_RECT);
        cropRectangle = state.get(KEY_CROP_RECT);
        drawerSettings = state.get(KEY_DRAWER_SETTINGS);
        scaleFactor = state.get(KEY_SCALE);
        rotationAngle = state.get(KEY_ROTATION);
        matchingColors = state.get(KEY_MATCHING_COLORS);
        // Rebuilds the enum from the name that saveState stored.
        aspectRatio = AspectRatio.valueOf(state.get(KEY_ASPECT_RATIO));
    }

    @Override
    public void saveState(State state) {
        state.put(KEY_DEST_RECT, destRectangle);
        state.put(KEY_CROP_RECT, cropRectangle);
        state.put(KEY_DRAWER_SETTINGS, drawerSettings);
        state.put(KEY_SCALE, scaleFactor);
        state.put(KEY_ROTATION, rotationAngle);
        state.put(KEY_MATCHING_COLORS, matchingColors);
        // Stored as the enum name so that restoreState can turn it back through
        // AspectRatio.valueOf.
        state.put(KEY_ASPECT_RATIO, aspectRatio.name());
    }

    /**
     * Each setter notifies the listener on every call, even when the new value equals the old one.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        notifyChanged();
    }

    public void setCropRectangle(Rect cropRectangle) {
        this.cropRectangle = cropRectangle;
        notifyChanged();
    }

    public void setDestRectangle(Rect destRectangle) {
        this.destRectangle = destRectangle;
        notifyChanged();
    }

    public void setDrawerSettings(DrawerSettings drawerSettings) {
        this.drawerSettings = drawerSettings;
        notifyChanged();
    }

    /**
     * Does not notify, so the new listener hears only about later setter calls.
     */
    public void setListener(OnImageSettingsChangedListener listener) {
        this.listener = listener;
    }

    public void setMatchingColors(MatchingColors matchingColors) {
        this.matchingColors = matchingColors;
        notifyChanged();
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
        notifyChanged();
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
        notifyChanged();
    }

    public interface OnImageSettingsChangedListener {

        void onImageSettingsChanged(ImageSettingsModel model);

    }

}
