/*
 * Reads and writes the user's editing and saving defaults in shared preferences through the
 * inherited key storage. initKeys registers every Keys constant, either to a string resource id or
 * to the constant's own name, and each getter reads through getKey with a fallback default, so a
 * value that was never saved yields a fixed default. Some values are stored as text and turned
 * back into types on read: color types are written as lowercase enum names and parsed by
 * ColorType.fromString, and the canvas type is uppercased before AspectRatio.valueOf. The stored
 * color is the one nullable setting; a null write deletes its key instead of saving a value.
 */
package com.torvibex.squaredroid.features.settings;

import com.torvibex.core.business.LocalKeyStorage;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;

public class UserSettings extends LocalKeyStorage {

    public enum Keys implements SettingsKey {
        EDIT_DEFAULT_BACKGROUND,
        EDIT_DEFAULT_CANVAS,
        EDIT_DEFAULT_ROTATION_PERCENT,
        EDIT_DEFAULT_ROTATION,
        EDIT_DEFAULT_SCALE,
        EDIT_DEFAULT_BLUR,
        EDIT_DEFAULT_ROUNDED_CORNERS,
        EDIT_DEFAULT_SOFT_SHADOW,
        EDIT_DEFAULT_COLOR_TYPE,
        EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE,
        EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE,
        EDIT_DEFAULT_COLOR_CUSTOM,
        EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM,
        EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM,

        EDIT_OPEN_CROP_BY_DEFAULT,
        EDIT_CROP_RATIO,

        SAVE_QUALITY,
        SAVE_TYPE,
        SAVE_ADD_HASHTAG,
        SAVE_OVERWRITE_CLIPBOARD,

        OPEN_PHOTOS_ALTERNATIVE_WAY,

        STORED_COLOR
    }

    /**
     * Holds the same helper passed to the superclass constructor; every read and write in this
     * class goes through this field.
     */
    private SharedPrefsHelper prefsHelper;

    public UserSettings(SharedPrefsHelper prefsHelper) {
        super(prefsHelper);

        this.prefsHelper = prefsHelper;
    }

    /**
     * The crop ratio is kept as a string, so the default position 0 is passed in its text form,
     * "0".
     */
    public String getCropRatioPosition() {
        return prefsHelper.get(getKey(Keys.EDIT_CROP_RATIO), String.valueOf(0));
    }

    public String getDefaultBackgroundType() {
        // The default background comes from a string resource, so it is resolved when this is
        // called.
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_BACKGROUND), Strings.getString(R.string.blur_value));
    }

    public int getDefaultBlurRadius() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_BLUR), BlurDrawerSettings.DEFAULT_BLUR_IN_PERCENTS);
    }

    public AspectRatio getDefaultCanvasType() {
        // The stored text is uppercased before lookup, so a lowercase stored value still matches;
        // text that names no AspectRatio constant makes valueOf throw IllegalArgumentException.
        String canvasType = prefsHelper.get(getKey(Keys.EDIT_DEFAULT_CANVAS), AspectRatio.SQUARE.name());

        return AspectRatio.valueOf(canvasType.toUpperCase());
    }

    public ColorType getDefaultColorType() {
        // Falls back to the color type named by a string resource; setDefaultColorType writes the
        // enum name in lowercase, and ColorType.fromString turns either form back into a constant.
        String defaultColorType = prefsHelper.get(getKey(Keys.EDIT_DEFAULT_COLOR_TYPE), Strings.getString(R.string.color_ai1_value));

        return ColorType.fromString(defaultColorType);
    }

    public int getDefaultCustomColor() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_COLOR_CUSTOM), 0);
    }

    public int getDefaultCustomGradientEndColor() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM), 0);
    }

    public int getDefaultCustomGradientStartColor() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM), 0);
    }

    public ColorType getDefaultGradientEndColorType() {
        // The gradient end uses a different resource default from the start color, so the two ends
        // start out with different color types.
        String defaultColorType = prefsHelper.get(getKey(Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE), Strings.getString(R.string.color_ai2_value));

        return ColorType.fromString(defaultColorType);
    }

    public ColorType getDefaultGradientStartColorType() {
        String defaultColorType = prefsHelper.get(getKey(Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE), Strings.getString(R.string.color_ai1_value));

        return ColorType.fromString(defaultColorType);
    }

    public int getDefaultRotationAngle() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_ROTATION), 0);
    }

    public int getDefaultRoundedCorners() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_ROUNDED_CORNERS), 0);
    }

    public int getDefaultScale() {
        // Scale defaults to 100, while rotation, rounded corners, soft shadow and the custom
        // colors default to 0.
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_SCALE), 100);
    }

    public int getDefaultSoftShadow() {
        return prefsHelper.get(getKey(Keys.EDIT_DEFAULT_SOFT_SHADOW), 0);
    }

    /**
     * The caller supplies the fallback, so the default quality is chosen outside this class;
     * getSaveType works the same way.
     */
    public int getSaveQuality(int defaultValue) {
        return prefsHelper.get(getKey(Keys.SAVE_QUALITY), defaultValue);
    }

    public int getSaveType(int defaultValue) {
        return prefsHelper.get(getKey(Keys.SAVE_TYPE), defaultValue);
    }

    public Integer getStoredColor() {
        // null is passed as the default, which makes this return an Integer that callers must
        // check for null when nothing is stored.
        return prefsHelper.get(getKey(Keys.STORED_COLOR), null);
    }

    @Override
    protected void initKeys() {
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_BACKGROUND, R.string.sp_edit_default_bg);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_CANVAS, R.string.sp_edit_default_canvas);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_COLOR_TYPE, R.string.sp_edit_default_color_type);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE, R.string.sp_edit_default_gradient_start_color_type);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE, R.string.sp_edit_default_gradient_end_color_type);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_COLOR_CUSTOM, R.string.sp_edit_default_custom_color);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM, R.string.sp_edit_default_custom_gradient_start_color);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM, R.string.sp_edit_default_custom_gradient_end_color);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_BLUR, R.string.sp_edit_default_blur);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_ROTATION_PERCENT, R.string.sp_edit_default_rotation_percent);
        prefsKeyStringMap.put(Keys.EDIT_DEFAULT_ROTATION, Keys.EDIT_DEFAULT_ROTATION.name());
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_SCALE, R.string.sp_edit_default_scale);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_ROUNDED_CORNERS, R.string.sp_edit_rounded_corners);
        prefsKeyIntegerMap.put(Keys.EDIT_DEFAULT_SOFT_SHADOW, R.string.sp_edit_soft_shadow);
        prefsKeyIntegerMap.put(Keys.EDIT_OPEN_CROP_BY_DEFAULT, R.string.sp_edit_open_crop_at_start);
        prefsKeyIntegerMap.put(Keys.EDIT_CROP_RATIO, R.string.sp_edit_crop_ratio);

        prefsKeyIntegerMap.put(Keys.SAVE_QUALITY, R.string.sp_save_quality);
        prefsKeyIntegerMap.put(Keys.SAVE_TYPE, R.string.sp_save_type);
        prefsKeyIntegerMap.put(Keys.SAVE_ADD_HASHTAG, R.string.sp_save_hashtag_to_clipboard);
        prefsKeyIntegerMap.put(Keys.SAVE_OVERWRITE_CLIPBOARD, R.string.sp_save_overwrite_clipboard);

        prefsKeyIntegerMap.put(Keys.OPEN_PHOTOS_ALTERNATIVE_WAY, R.string.sp_open_photos_alt_way);

        prefsKeyStringMap.put(Keys.STORED_COLOR, Keys.STORED_COLOR.name());
    }

    public boolean needToAddHashtag() {
        // Both clipboard hashtag options default to true until the user saves a value, whereas
        // opening crop by default starts as false.
        return prefsHelper.get(getKey(Keys.SAVE_ADD_HASHTAG), true);
    }

    public boolean needToOverwriteClipboardWithHashtag() {
        return prefsHelper.get(getKey(Keys.SAVE_OVERWRITE_CLIPBOARD), true);
    }

    public boolean openCropByDefault() {
        return prefsHelper.get(getKey(Keys.EDIT_OPEN_CROP_BY_DEFAULT), false);
    }

    public void setDefaultBlurRadius(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_BLUR), value);
    }

    public void setDefaultColorType(ColorType colorType) {
        // Writes the lowercase enum name, the same text form that the getters parse back with
        // ColorType.fromString.
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_COLOR_TYPE), colorType.name().toLowerCase());
    }

    public void setDefaultCustomColor(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_COLOR_CUSTOM), value);
    }

    public void setDefaultCustomGradientEndColor(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM), value);
    }

    public void setDefaultCustomGradientStartColor(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM), value);
    }

    public void setDefaultGradientEndColorType(ColorType colorType) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE), colorType.name().toLowerCase());
    }

    public void setDefaultGradientStartColorType(ColorType colorType) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE), colorType.name().toLowerCase());
    }

    public void setDefaultRotationAngle(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_ROTATION), value);
    }

    public void setDefaultRoundedCorners(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_ROUNDED_CORNERS), value);
    }

    public void setDefaultScale(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_SCALE), value);
    }

    public void setDefaultSoftShadow(int value) {
        prefsHelper.save(getKey(Keys.EDIT_DEFAULT_SOFT_SHADOW), value);
    }

    public void setSaveQuality(int value) {
        prefsHelper.save(getKey(Keys.SAVE_QUALITY), value);
    }

    public void setSaveType(int value) {
        prefsHelper.save(getKey(Keys.SAVE_TYPE), value);
    }

    public void setStoredColor(Integer value) {
        // A null value removes the key, so a later getStoredColor falls back to its null default
        // instead of reading an old color.
        if (value == null) {
            prefsHelper.delete(getKey(Keys.STORED_COLOR));
        } else {
            prefsHelper.save(getKey(Keys.STORED_COLOR), value);
        }
    }

    public void switchAlternativeWayToOpenPhotos() {
        // Reads the current value before writing its negation; since the default is false, the
        // first call stores true and the next stores false.
        prefsHelper.save(getKey(Keys.OPEN_PHOTOS_ALTERNATIVE_WAY), !useAlternativeWayToOpenPhotos());
    }

    public boolean useAlternativeWayToOpenPhotos() {
        return prefsHelper.get(getKey(Keys.OPEN_PHOTOS_ALTERNATIVE_WAY), false);
    }

    @Override
    public String getKey(SettingsKey key) {
        return super.getKey(key);
    }
}
