/*
 * Builds a settings screen for editing defaults from two preference XML resources and keeps each
 * preference's displayed text in step with UserSettings. initPreferences runs the base setup and
 * then initEditingPreferences. That method looks up each preference by the key UserSettings gives
 * for it, shows its current value, and attaches a listener. List and seek-bar listeners accept the
 * change and post the refresh to the shared handler, so it runs after the listener has returned
 * and the preference has stored the new value. Custom-color rows are click targets whose color
 * dialog writes straight into UserSettings, and updateExtendedSettingsVisibility recomputes which
 * rows apply whenever the background type or a color type changes.
 */
package com.torvibex.squaredroid.features.settings.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import com.torvibex.core.base.CoreHandler;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.transform.BidirectionalRotationProgressTransformer;
import com.torvibex.squaredroid.business.model.transform.PercentProgressFormatter;
import com.torvibex.squaredroid.business.model.transform.ProgressToValueFormatter;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.features.edit.background.ColorTweakDialogFragment;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class GlobalAppSettingsFragment extends BaseAppPreferenceFragment {

    /**
     * Shared handler used to defer every refresh until after the change listener returns; running
     * it inline would read UserSettings before the new value is stored.
     */
    private Handler handler = CoreHandler.getHandler();
    private ListPreference defaultBackgroundPreference;
    private ListPreference defaultColorPreference;
    private ListPreference defaultGradientStartColorPreference;
    private ListPreference defaultGradientEndColorPreference;
    private ListPreference defaultCanvasPreference;
    private SeekBarPreference defaultBlurPreference;
    private SeekBarPreference defaultScalePreference;
    /**
     * Converts in both directions between the stored rotation angle and the seek bar's progress;
     * it must be assigned before the rotation preference is set up or refreshed.
     */
    private BidirectionalRotationProgressTransformer rotateTransformer;
    private SeekBarPreference defaultRotationPreference;
    private SeekBarPreference defaultSoftShadowPreference;
    private SeekBarPreference defaultRoundedCornersPreference;
    private ListPreference cropRatios;
    /**
     * This and the two custom-gradient preferences hold no value of their own: UserSettings holds
     * the color, and the color dialog changes it.
     */
    private Preference customColorPreference;
    private Preference customGradientStartColorPreference;
    private Preference customGradientEndColorPreference;

    public static GlobalAppSettingsFragment newInstance() {
        return new GlobalAppSettingsFragment();
    }

    /**
     * Each field is assigned before the final visibility pass, because
     * updateExtendedSettingsVisibility touches every one of them and the list listeners call it
     * too.
     */
    private void initEditingPreferences() {
        defaultBackgroundPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_BACKGROUND));
        updateDefaultBackgroundSummary();
        defaultBackgroundPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Both the summary and the visibility pass read the stored background type, so they
            // must wait until the new choice is saved.
            handler.post(() -> {
                updateDefaultBackgroundSummary();
                updateExtendedSettingsVisibility();
            });
            return true;
        });

        //default color
        defaultColorPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_COLOR_TYPE));
        updateDefaultColorSummary();
        defaultColorPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(() -> {
                updateDefaultColorSummary();
                updateExtendedSettingsVisibility();
            });
            return true;
        });

        //custom color
        customColorPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_COLOR_CUSTOM));
        updateDefaultCustomColorSummary();
        // Opens a color dialog seeded with the stored custom color; a pick is saved to
        // UserSettings and the summary is redrawn, and returning true marks the click as handled.
        customColorPreference.setOnPreferenceClickListener(preference -> {
            ColorTweakDialogFragment colorTweakFragment = ColorTweakDialogFragment.newInstance(userSettings.getDefaultCustomColor());
            colorTweakFragment.setColorPickedListener((originalColor, newColor) -> {
                userSettings.setDefaultCustomColor(newColor);
                updateDefaultCustomColorSummary();
            });
            colorTweakFragment.show(requireActivity());
            return true;
        });

        //gradient color start
        defaultGradientStartColorPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE));
        updateDefaultGradientStartColorSummary();
        // Changing the start color type can show or hide the custom start color row, so visibility
        // is recomputed along with the summary.
        defaultGradientStartColorPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(() -> {
                updateDefaultGradientStartColorSummary();
                updateExtendedSettingsVisibility();
            });
            return true;
        });

        //custom gradient color start
        customGradientStartColorPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM));
        updateDefaultCustomGradientStartColorSummary();
        customGradientStartColorPreference.setOnPreferenceClickListener(preference -> {
            ColorTweakDialogFragment colorTweakFragment = ColorTweakDialogFragment.newInstance(userSettings.getDefaultCustomGradientStartColor());
            colorTweakFragment.setColorPickedListener((originalColor, newColor) -> {
                userSettings.setDefaultCustomGradientStartColor(newColor);
                updateDefaultCustomGradientStartColorSummary();
            });
            colorTweakFragment.show(requireActivity());
            return true;
        });

        //gradient color end
        defaultGradientEndColorPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE));
        updateDefaultGradientEndColorSummary();
        defaultGradientEndColorPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(() -> {
                updateDefaultGradientEndColorSummary();
                updateExtendedSettingsVisibility();
            });
            return true;
        });

        //custom gradient color end
        customGradientEndColorPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM));
        updateDefaultCustomGradientEndColorSummary();
        // Same flow as the custom start color, but it reads and writes the end color.
        customGradientEndColorPreference.setOnPreferenceClickListener(preference -> {
                ColorTweakDialogFragment colorTweakFragment = ColorTweakDialogFragment.newInstance(userSettings.getDefaultCustomGradientEndColor());
                colorTweakFragment.setColorPickedListener((originalColor, newColor) -> {
                    userSettings.setDefaultCustomGradientEndColor(newColor);
                    updateDefaultCustomGradientEndColorSummary();
                });
                colorTweakFragment.show(requireActivity());
                return true;
        });

        //blur radius
        defaultBlurPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_BLUR));
        updateDefaultBlurSummary();
        defaultBlurPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(this::updateDefaultBlurSummary);
            return true;
        });

        //default canvas
        defaultCanvasPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_CANVAS));
        updateDefaultCanvasSummary();
        defaultCanvasPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(this::updateDefaultCanvasSummary);
            return true;
        });

        //default scale
        defaultScalePreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_SCALE));
        updateDefaultScaleSummary();
        defaultScalePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(this::updateDefaultScaleSummary);
            return true;
        });

        //default rotation
        rotateTransformer = new BidirectionalRotationProgressTransformer();
        defaultRotationPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_ROTATION_PERCENT));
        // Positions the slider from the stored angle, so it opens at the saved rotation rather
        // than at whatever progress was last stored under its key.
        defaultRotationPreference.setValue(rotateTransformer.valueToProgress(userSettings.getDefaultRotationAngle()));
        updateDefaultRotationSummary();
        defaultRotationPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(() -> {
                // SeekBarPreference reports its new value as an Integer; it is turned back into an
                // angle and saved before the title is redrawn from that angle.
                userSettings.setDefaultRotationAngle(rotateTransformer.progressToValue((Integer) newValue));
                updateDefaultRotationSummary();
            });
            return true;
        });

        //default soft shadow
        defaultSoftShadowPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_SOFT_SHADOW));
        updateDefaultSoftShadowSummary();
        defaultSoftShadowPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(this::updateDefaultSoftShadowSummary);
            return true;
        });

        //default rounded corners
        defaultRoundedCornersPreference = find(userSettings.getKey(UserSettings.Keys.EDIT_DEFAULT_ROUNDED_CORNERS));
        updateDefaultRoundedCornersSummary();
        defaultRoundedCornersPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(this::updateDefaultRoundedCornersSummary);
            return true;
        });

        //crop ratios
        cropRatios = find(userSettings.getKey(UserSettings.Keys.EDIT_CROP_RATIO));
        updateDefaultCropRatiosSummary();
        cropRatios.setOnPreferenceChangeListener((preference, newValue) -> {
            handler.post(this::updateDefaultCropRatiosSummary);
            return true;
        });

        // Applies the initial visibility once every row has been found and summarized.
        updateExtendedSettingsVisibility();
    }

    private void updateDefaultBackgroundSummary() {
        updateListPreferenceSummary(
                defaultBackgroundPreference,
                userSettings.getDefaultBackgroundType(),
                R.array.bg_types_names,
                R.array.bg_types_values
        );
    }

    private void updateDefaultBlurSummary() {
        updateSeekbarPreferenceSummary(defaultBlurPreference, userSettings.getDefaultBlurRadius(), R.string.blur);
    }

    /**
     * Walks the canvas value strings, turns each into an AspectRatio with valueOf, and shows the
     * name at the matching index. If no entry matches, the summary is set to null. A value string
     * that is not an AspectRatio constant makes valueOf throw IllegalArgumentException.
     */
    private void updateDefaultCanvasSummary() {
        String[] names = getResources().getStringArray(R.array.canvas_types_names);
        String[] values = getResources().getStringArray(R.array.canvas_types_values);
        AspectRatio canvasType = userSettings.getDefaultCanvasType();
        if (names.length != values.length) {
            throw new IllegalStateException("Names and values arrays have ");
        }
        String summary = null;
        for (int i = 0; i < values.length; i++) {
            AspectRatio type = AspectRatio.valueOf(values[i]);
            if (type == canvasType) {
                summary = names[i];
                break;
            }
        }
        defaultCanvasPreference.setSummary(summary);
    }

    /**
     * Shows the color's text form tinted with the color itself across the whole string. When the
     * text equals the "not set" resource string, it is drawn in black instead of the color value.
     */
    private void updateDefaultColorPreferenceSummary(Preference colorPreference, int color) {
        String colorString = ColorInfoUtil.getColorStringFromColor(color);
        int colorToShow = colorString.equals(Strings.getString(R.string.edit_color_not_set)) ? Color.BLACK : color;
        SpannableString s = new SpannableString(colorString);
        s.setSpan(new ForegroundColorSpan(colorToShow), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorPreference.setSummary(s);
    }

    /**
     * The enum name is lowercased, e.g. CUSTOM becomes "custom", and is then matched without
     * regard to case against each color_values entry.
     */
    private void updateDefaultColorSummary() {
        updateListPreferenceSummary(
                defaultColorPreference,
                userSettings.getDefaultColorType().name().toLowerCase(),
                R.array.color_names,
                R.array.color_values
        );
    }

    /**
     * The stored crop ratio position string is matched against crop_ratios_values to pick the
     * label shown from crop_ratios.
     */
    private void updateDefaultCropRatiosSummary() {
        updateListPreferenceSummary(cropRatios,
                userSettings.getCropRatioPosition(),
                R.array.crop_ratios,
                R.array.crop_ratios_values);
    }

    private void updateDefaultCustomColorSummary() {
        updateDefaultColorPreferenceSummary(customColorPreference, userSettings.getDefaultCustomColor());
    }

    private void updateDefaultCustomGradientEndColorSummary() {
        updateDefaultColorPreferenceSummary(customGradientEndColorPreference, userSettings.getDefaultCustomGradientEndColor());
    }

    private void updateDefaultCustomGradientStartColorSummary() {
        updateDefaultColorPreferenceSummary(customGradientStartColorPreference, userSettings.getDefaultCustomGradientStartColor());
    }

    private void updateDefaultGradientEndColorSummary() {
        updateListPreferenceSummary(
                defaultGradientEndColorPreference,
                userSettings.getDefaultGradientEndColorType().name().toLowerCase(),
                R.array.color_names,
                R.array.color_values
        );
    }

    private void updateDefaultGradientStartColorSummary() {
        updateListPreferenceSummary(
                defaultGradientStartColorPreference,
                userSettings.getDefaultGradientStartColorType().name().toLowerCase(),
                R.array.color_names,
                R.array.color_values
        );
    }

    /**
     * Puts the formatted angle into the title and moves the slider back to the progress for that
     * angle, keeping the two aligned after each change. A new formatter is created on every call.
     */
    private void updateDefaultRotationSummary() {
        int rotationAngle = userSettings.getDefaultRotationAngle();
        ProgressToValueFormatter rotationFormatter = new RotationProgressFormatter();
        defaultRotationPreference.setValue(rotateTransformer.valueToProgress(rotationAngle));
        defaultRotationPreference.setTitle(String.format("%s: %s", getString(R.string.rotate), rotationFormatter.format(rotationAngle)));
    }

    private void updateDefaultRoundedCornersSummary() {
        updateSeekbarPreferenceSummary(defaultRoundedCornersPreference, userSettings.getDefaultRoundedCorners(), R.string.edit_am_title_rounded_corners);
    }

    private void updateDefaultScaleSummary() {
        updateSeekbarPreferenceSummary(defaultScalePreference, userSettings.getDefaultScale(), R.string.scale);
    }

    private void updateDefaultSoftShadowSummary() {
        updateSeekbarPreferenceSummary(defaultSoftShadowPreference, userSettings.getDefaultSoftShadow(), R.string.edit_am_title_soft_shadow);
    }

    /**
     * Chooses which rows apply to the stored background type, comparing it without regard to case
     * against the value string resources. Stretch hides every row listed here and returns early.
     * Color shows the color type, plus the custom color row only when that type is CUSTOM. Blur
     * shows only the blur slider. Gradient shows both gradient types, each custom row only when
     * its type is CUSTOM. Any other type leaves these rows as they were.
     */
    private void updateExtendedSettingsVisibility() {
        String backgroundType = userSettings.getDefaultBackgroundType();
        String colorBackgroundType = getString(R.string.color_value);
        String blurBackgroundType = getString(R.string.blur_value);
        String gradientBackgroundType = getString(R.string.gradient_value);
        String stretchBackgroundType = getString(R.string.stretch_value);

        // Stretch is checked first because its early return also hides the rotation, scale, soft
        // shadow and rounded corner sliders, which every later path shows.
        if (backgroundType.equalsIgnoreCase(stretchBackgroundType)) {
            //hide all settings except ratios
            defaultColorPreference.setVisible(false);
            defaultGradientStartColorPreference.setVisible(false);
            defaultGradientEndColorPreference.setVisible(false);
            defaultBlurPreference.setVisible(false);
            defaultRotationPreference.setVisible(false);
            defaultScalePreference.setVisible(false);
            defaultSoftShadowPreference.setVisible(false);
            defaultRoundedCornersPreference.setVisible(false);
            customColorPreference.setVisible(false);
            customGradientStartColorPreference.setVisible(false);
            customGradientEndColorPreference.setVisible(false);

            return;
        }

        if (backgroundType.equalsIgnoreCase(colorBackgroundType)) {
            defaultColorPreference.setVisible(true);
            defaultGradientStartColorPreference.setVisible(false);
            defaultGradientEndColorPreference.setVisible(false);
            defaultBlurPreference.setVisible(false);

            if (userSettings.getDefaultColorType() == ColorType.CUSTOM) {
                customColorPreference.setVisible(true);
            } else {
                customColorPreference.setVisible(false);
            }
            customGradientStartColorPreference.setVisible(false);
            customGradientEndColorPreference.setVisible(false);

        } else if (backgroundType.equalsIgnoreCase(blurBackgroundType)) {
            defaultColorPreference.setVisible(false);
            defaultGradientStartColorPreference.setVisible(false);
            defaultGradientEndColorPreference.setVisible(false);
            defaultBlurPreference.setVisible(true);
            customColorPreference.setVisible(false);
            customGradientStartColorPreference.setVisible(false);
            customGradientEndColorPreference.setVisible(false);

        } else if (backgroundType.equalsIgnoreCase(gradientBackgroundType)) {
            defaultColorPreference.setVisible(false);
            defaultGradientStartColorPreference.setVisible(true);
            defaultGradientEndColorPreference.setVisible(true);
            defaultBlurPreference.setVisible(false);
            customColorPreference.setVisible(false);

            if (userSettings.getDefaultGradientStartColorType() == ColorType.CUSTOM) {
                customGradientStartColorPreference.setVisible(true);
            } else {
                customGradientStartColorPreference.setVisible(false);
            }

            if (userSettings.getDefaultGradientEndColorType() == ColorType.CUSTOM) {
                customGradientEndColorPreference.setVisible(true);
            } else {
                customGradientEndColorPreference.setVisible(false);
            }
        }

        // Reached by every path except stretch, so these sliders reappear when the user leaves
        // stretch.
        defaultRotationPreference.setVisible(true);
        defaultScalePreference.setVisible(true);
        defaultSoftShadowPreference.setVisible(true);
        defaultRoundedCornersPreference.setVisible(true);
    }

    /**
     * Loads both string arrays from resources and passes them to the array overload, which does
     * the matching.
     */
    private void updateListPreferenceSummary(ListPreference preference, String value, int namesRes, int valuesRes) {
        updateListPreferenceSummary(preference,
                value,
                getResources().getStringArray(namesRes),
                getResources().getStringArray(valuesRes));
    }

    /**
     * Puts the value into the title as "label: value", formatted as a percentage. The value comes
     * from UserSettings rather than the slider, and the summary is left unchanged.
     */
    private void updateSeekbarPreferenceSummary(SeekBarPreference preference, int value, int titleRes) {
        ProgressToValueFormatter percentFormatter = new PercentProgressFormatter();
        preference.setTitle(String.format("%s: %s", getString(titleRes), percentFormatter.format(value)));
    }

    /**
     * Returns the preference XML resources for this screen, with the edit settings before the save
     * settings.
     */
    @Override
    public int[] getPreferenceResources() {
        return new int[]{R.xml.edit_settings, R.xml.save_settings};
    }

    /**
     * The base setup runs first, and the lookups in initEditingPreferences follow it.
     */
    @Override
    protected void initPreferences() {
        super.initPreferences();

        initEditingPreferences();
        initSavingSettings();

    }

    /**
     * Linear search that takes the first entry in values equal to value, ignoring case, and shows
     * the name at the same index. For example, with values {"a","b"}, names {"A","B"} and value
     * "B", i = 1 gives "B". If nothing matches, a null summary is set, and arrays of different
     * lengths throw IllegalStateException.
     */
    private void updateListPreferenceSummary(ListPreference preference, String value, String[] names, String[] values) {
        String summary = null;

        if (names.length != values.length) {
            throw new IllegalStateException("Names and values arrays have different size");
        }
        for (int i = 0; i < values.length; i++) {
            String v = values[i];
            if (v.equalsIgnoreCase(value)) {
                summary = names[i];
                break;
            }
        }

        preference.setSummary(summary);
    }

    private void initSavingSettings() {}

}
