/*
 * Builds the editing-defaults and saving settings screen from two preference XML files, looking up
 * each preference by the key that UserSettings gives and showing the stored value as a summary or
 * title. initPreferences creates the shared UserSettings first, then initEditingPreferences wires
 * every preference, and initSavingSettings wires the Instagram link. Change listeners accept the
 * new value and post the refresh to the handler, so the summary is rebuilt from UserSettings only
 * after the listener has returned. updateExtendedSettingsVisibility shows or hides the colour,
 * gradient, blur and transform preferences from the chosen background type. Soft shadow and
 * rounded corners are accepted only with an active purchase; otherwise a premium offer is shown,
 * at most once per second.
 */
package com.torvibex.squaredroid.features.settings.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import com.torvibex.core.base.CoreHandler;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.InstagramHashtagStarter;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.transform.BidirectionalRotationProgressTransformer;
import com.torvibex.squaredroid.business.model.transform.PercentProgressFormatter;
import com.torvibex.squaredroid.business.model.transform.ProgressToValueFormatter;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.features.edit.background.ColorTweakDialogFragment;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;
import com.torvibex.squaredroid.features.settings.UserSettings;
import com.torvibex.squaredroid.utils.PhUtils;

import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_CROP_RATIO;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_BACKGROUND;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_BLUR;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_CANVAS;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_COLOR_CUSTOM;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_COLOR_TYPE;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_ROTATION_PERCENT;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_ROUNDED_CORNERS;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_SCALE;
import static com.torvibex.squaredroid.features.settings.UserSettings.Keys.EDIT_DEFAULT_SOFT_SHADOW;

public class SqdrSettingsFragment extends SqdrBasePreferenceFragment {

    /**
     * Shared by every change listener to defer summary and visibility refreshes until after the
     * listener has returned true.
     */
    private Handler handler = CoreHandler.getHandler();

    private ListPreference defaultBackgroundPreference;
    private ListPreference defaultColorPreference;
    private ListPreference defaultGradientStartColorPreference;
    private ListPreference defaultGradientEndColorPreference;
    private SeekBarPreference defaultBlurPreference;
    private ListPreference defaultCanvasPreference;
    private SeekBarPreference defaultScalePreference;
    private SeekBarPreference defaultRotationPreference;
    private SeekBarPreference defaultSoftShadowPreference;
    private SeekBarPreference defaultRoundedCornersPreference;
    private Preference customColorPreference;
    private Preference customGradientStartColorPreference;
    private Preference customGradientEndColorPreference;
    private ListPreference cropRatios;

    private UserSettings userSettings;

    /**
     * Converts between a stored rotation angle and seek bar progress, in both directions; created
     * in initEditingPreferences before the rotation preference is read.
     */
    private BidirectionalRotationProgressTransformer rotateTransformer;

    /**
     * Time of the last premium offer from the soft shadow or rounded corners listener, on the
     * elapsedRealtime clock; both listeners share it, so an offer from either blocks the other for
     * 1000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * Requires userSettings to be set already, because every lookup key and initial summary comes
     * from it; each found preference is cast to the type its block expects.
     */
    private void initEditingPreferences() {
        // DEFAULT BACKGROUND
        defaultBackgroundPreference = (ListPreference) find(userSettings.getKey(EDIT_DEFAULT_BACKGROUND));
        updateDefaultBackgroundSummary();
        // Returning true lets the new background type be saved; the posted task then reads it back
        // from UserSettings to refresh the summary and the dependent preferences' visibility.
        defaultBackgroundPreference.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(() -> {
                updateDefaultBackgroundSummary();
                updateExtendedSettingsVisibility();
            });

            return true;
        });

        // DEFAULT COLOR
        defaultColorPreference = (ListPreference) find(userSettings.getKey(EDIT_DEFAULT_COLOR_TYPE));
        updateDefaultColorSummary();

        defaultColorPreference.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(() -> {
                // listener called before actual save
                updateDefaultColorSummary();
                updateExtendedSettingsVisibility();
            });

            return true;
        });

        // CUSTOM COLOR
        customColorPreference = find(userSettings.getKey(EDIT_DEFAULT_COLOR_CUSTOM));
        updateDefaultCustomColorSummary();

        // Opens the colour dialog seeded with the stored custom colour; the picked colour is
        // written straight to UserSettings, and the colour type passed to the callback is ignored.
        customColorPreference.setOnPreferenceClickListener(preference -> {
            ColorTweakDialogFragment dialogFragment =
                    ColorTweakDialogFragment.newInstance(userSettings.getDefaultCustomColor());
            dialogFragment.setColorPickedListener((colorType, color) -> {
                userSettings.setDefaultCustomColor(color);
                updateDefaultCustomColorSummary();
            });
            dialogFragment.show(requireActivity());

            return true;
        });

        // DEFAULT GRADIENT START COLOR
        defaultGradientStartColorPreference = (ListPreference) find(userSettings.getKey(EDIT_DEFAULT_GRADIENT_START_COLOR_TYPE));
        updateDefaultGradientStartColorSummary();

        // Same flow as the solid colour type: the visibility refresh decides whether the custom
        // start-colour picker is shown.
        defaultGradientStartColorPreference.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(() -> {
                // listener called before actual save
                updateDefaultGradientStartColorSummary();
                updateExtendedSettingsVisibility();
            });

            return true;
        });
        // CUSTOM GRADIENT START COLOR
        customGradientStartColorPreference = find(userSettings.getKey(EDIT_DEFAULT_GRADIENT_START_COLOR_CUSTOM));
        updateDefaultCustomGradientStartColorSummary();

        // Mirrors the custom solid-colour click handling, but reads and writes the gradient start
        // colour.
        customGradientStartColorPreference.setOnPreferenceClickListener(preference -> {
            ColorTweakDialogFragment dialogFragment =
                    ColorTweakDialogFragment.newInstance(userSettings.getDefaultCustomGradientStartColor());
            dialogFragment.setColorPickedListener((colorType, color) -> {
                userSettings.setDefaultCustomGradientStartColor(color);
                updateDefaultCustomGradientStartColorSummary();
            });
            dialogFragment.show(requireActivity());

            return true;
        });

        // DEFAULT GRADIENT END COLOR
        defaultGradientEndColorPreference = (ListPreference) find(userSettings.getKey(EDIT_DEFAULT_GRADIENT_END_COLOR_TYPE));
        updateDefaultGradientEndColorSummary();

        defaultGradientEndColorPreference.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(() -> {
                // listener called before actual save
                updateDefaultGradientEndColorSummary();
                updateExtendedSettingsVisibility();
            });

            return true;
        });
        // CUSTOM GRADIENT END COLOR
        customGradientEndColorPreference = find(userSettings.getKey(EDIT_DEFAULT_GRADIENT_END_COLOR_CUSTOM));
        updateDefaultCustomGradientEndColorSummary();

        // Mirrors the custom start-colour click handling, but for the gradient end colour.
        customGradientEndColorPreference.setOnPreferenceClickListener(preference -> {
            ColorTweakDialogFragment dialogFragment =
                    ColorTweakDialogFragment.newInstance(userSettings.getDefaultCustomGradientEndColor());
            dialogFragment.setColorPickedListener((colorType, color) -> {
                userSettings.setDefaultCustomGradientEndColor(color);
                updateDefaultCustomGradientEndColorSummary();
            });
            dialogFragment.show(requireActivity());

            return true;
        });

        // DEFAULT BLUR RADIUS
        defaultBlurPreference = (SeekBarPreference) find(userSettings.getKey(EDIT_DEFAULT_BLUR));
        updateDefaultBlurSummary();

        defaultBlurPreference.setOnPreferenceChangeListener((preference, value) -> {
            // The seek bar accepts every value; only the percent title is refreshed after it is
            // saved.
            handler.post(this::updateDefaultBlurSummary);

            return true;
        });

        // DEFAULT CANVAS
        defaultCanvasPreference = (ListPreference) find(userSettings.getKey(EDIT_DEFAULT_CANVAS));
        updateDefaultCanvasSummary();

        defaultCanvasPreference.setOnPreferenceChangeListener((preference, value) -> {
            // The canvas value is saved as chosen, and the summary is rebuilt later through
            // AspectRatio matching in updateDefaultCanvasSummary.
            handler.post(this::updateDefaultCanvasSummary);

            return true;
        });

        // DEFAULT SCALE
        defaultScalePreference = (SeekBarPreference) find(userSettings.getKey(EDIT_DEFAULT_SCALE));
        updateDefaultScaleSummary();

        defaultScalePreference.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(this::updateDefaultScaleSummary);

            return true;
        });

        // DEFAULT ROTATION
        rotateTransformer = new BidirectionalRotationProgressTransformer();
        defaultRotationPreference = (SeekBarPreference) find(userSettings.getKey(EDIT_DEFAULT_ROTATION_PERCENT));
        // The seek bar position is driven from the stored angle, not from the preference's own
        // saved progress, so the two stay consistent when the screen opens.
        defaultRotationPreference.setValue(rotateTransformer.valueToProgress(userSettings.getDefaultRotationAngle()));
        updateDefaultRotationSummary();

        defaultRotationPreference.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(() -> {
                // The seek bar reports progress as an Integer; it is converted to an angle and
                // stored through UserSettings, which is the value updateDefaultRotationSummary
                // reads back.
                userSettings.setDefaultRotationAngle(rotateTransformer.progressToValue((int) value));
                updateDefaultRotationSummary();
            });

            return true;
        });

        // DEFAULT SHADOW
        defaultSoftShadowPreference = (SeekBarPreference) find(userSettings.getKey(EDIT_DEFAULT_SOFT_SHADOW));
        updateDefaultSoftShadowSummary();

        defaultSoftShadowPreference.setOnPreferenceChangeListener((preference, value) -> {
            // Without a purchase, returning false rejects the change, so the seek bar value is not
            // saved. Example: an offer shown at 5000 ms, then drags at 5600 ms (600 < 1000,
            // silently rejected) and 6200 ms (offer shown again, time reset).
            if (PhUtils.hasActivePurchase()) {
                handler.post(this::updateDefaultSoftShadowSummary);

                return true;
            } else if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return false;
            }

            PhUtils.showPremiumOffering(requireActivity(), "settings-soft-shadow");

            // Updated only when an offer is actually shown, so rejected drags inside the window do
            // not extend it.
            mLastClickTime = SystemClock.elapsedRealtime();

            return false;
        });

        // DEFAULT ROUNDED CORNERS
        defaultRoundedCornersPreference = (SeekBarPreference) find(userSettings.getKey(EDIT_DEFAULT_ROUNDED_CORNERS));
        updateDefaultRoundedCornersSummary();

        // Same purchase gate and shared one-second throttle as soft shadow, with its own offering
        // tag.
        defaultRoundedCornersPreference.setOnPreferenceChangeListener((preference, value) -> {
            if (PhUtils.hasActivePurchase()) {
                handler.post(this::updateDefaultRoundedCornersSummary);

                return true;
            } else if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return false;
            }

            PhUtils.showPremiumOffering(requireActivity(), "settings-rounded-corners");

            mLastClickTime = SystemClock.elapsedRealtime();

            return false;
        });

        // CROP RATIOS
        cropRatios = (ListPreference) find(userSettings.getKey(EDIT_CROP_RATIO));
        updateDefaultCropRatiosSummary();

        cropRatios.setOnPreferenceChangeListener((preference, value) -> {
            handler.post(this::updateDefaultCropRatiosSummary);

            return true;
        });

        // Runs after all preference fields are assigned, because the method calls setVisible on
        // nearly every one of them.
        updateExtendedSettingsVisibility();
    }

    private void initSavingSettings() {
        // Looked up by a string resource rather than a UserSettings key; the click only starts the
        // Instagram hashtag flow and stores nothing.
        Preference instagramHashtagPreference = find(R.string.sp_marketing_we_are_on_instagram);

        instagramHashtagPreference.setOnPreferenceClickListener(preference -> {
            new InstagramHashtagStarter().start(requireContext());
            return true;
        });
    }

    public static SqdrSettingsFragment newInstance() {
        return new SqdrSettingsFragment();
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
        updateSeekbarPreferenceSummary(
                defaultBlurPreference,
                userSettings.getDefaultBlurRadius(),
                R.string.blur
        );
    }

    /**
     * Resolves the stored AspectRatio to its display name by converting each value string with
     * AspectRatio.valueOf and comparing enum constants; no match leaves the summary null.
     */
    private void updateDefaultCanvasSummary() {
        String resultSummary = null;

        String[] names = getResources().getStringArray(R.array.canvas_types_names);
        String[] values = getResources().getStringArray(R.array.canvas_types_values);

        AspectRatio aspectRatio = userSettings.getDefaultCanvasType();

        if (names.length != values.length) {
            throw new IllegalStateException("Names and values arrays have ");
        }

        for (int i = 0; i < values.length; i++) {
            // valueOf throws IllegalArgumentException if an array entry does not name an
            // AspectRatio constant.
            if (AspectRatio.valueOf(values[i]) == aspectRatio) {
                resultSummary = names[i];
                break;
            }
        }

        defaultCanvasPreference.setSummary(resultSummary);
    }

    /**
     * Shows the colour as text painted in that same colour across the whole string; when the text
     * equals the "not set" string, it is painted black instead of in colorValue.
     */
    private void updateDefaultColorPreferenceSummary(Preference colorPreference, int colorValue) {
        String colorString = ColorInfoUtil.getColorStringFromColor(colorValue);

        int colorForString = colorString.equals(Strings.getString(R.string.edit_color_not_set)) ? Color.BLACK : colorValue;

        SpannableString spannableString = new SpannableString(colorString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorForString);
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        colorPreference.setSummary(spannableString);
    }

    /**
     * The enum name is lowercased, and updateListPreferenceSummary compares it case-insensitively
     * with the color_values entries.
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
     * The stored crop ratio position is matched as a string against crop_ratios_values to pick its
     * display name.
     */
    private void updateDefaultCropRatiosSummary() {
        updateListPreferenceSummary(
                cropRatios,
                userSettings.getCropRatioPosition(),
                R.array.crop_ratios,
                R.array.crop_ratios_values
        );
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
     * Shows the angle in the title, not the summary, and also re-syncs the seek bar position from
     * the stored angle after each change.
     */
    private void updateDefaultRotationSummary() {
        int angle = userSettings.getDefaultRotationAngle();
        ProgressToValueFormatter formatter = new RotationProgressFormatter();

        // Setting the value here keeps the seek bar on the progress that matches the stored angle,
        // even if the conversion does not round-trip exactly.
        defaultRotationPreference.setValue(rotateTransformer.valueToProgress(angle));
        defaultRotationPreference.setTitle(
                String.format("%s: %s", getString(R.string.rotate), formatter.format(angle))
        );
    }

    private void updateDefaultRoundedCornersSummary() {
        updateSeekbarPreferenceSummary(
                defaultRoundedCornersPreference,
                userSettings.getDefaultRoundedCorners(),
                R.string.edit_title_rounded_corners
        );
    }

    private void updateDefaultScaleSummary() {
        updateSeekbarPreferenceSummary(
                defaultScalePreference,
                userSettings.getDefaultScale(),
                R.string.scale
        );
    }

    private void updateDefaultSoftShadowSummary() {
        updateSeekbarPreferenceSummary(
                defaultSoftShadowPreference,
                userSettings.getDefaultSoftShadow(),
                R.string.edit_title_soft_shadow
        );
    }

    /**
     * Stretch hides every extended preference. Solid colour, blur and gradient each show their own
     * controls and then the four shared transform sliders. Any other type leaves the type-specific
     * preferences as they were and still shows the sliders.
     */
    private void updateExtendedSettingsVisibility() {
        String bgType = userSettings.getDefaultBackgroundType();

        String solidColor = getString(R.string.color_value);
        String blur = getString(R.string.blur_value);
        String gradient = getString(R.string.gradient_value);
        String stretch = getString(R.string.stretch_value);

        // Compared case-insensitively against the string resources, so stored values that differ
        // only in case still match.
        if (bgType.equalsIgnoreCase(stretch)) {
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
        } else {
            if (bgType.equalsIgnoreCase(solidColor)) {
                defaultColorPreference.setVisible(true);
                defaultGradientStartColorPreference.setVisible(false);
                defaultGradientEndColorPreference.setVisible(false);
                defaultBlurPreference.setVisible(false);

                // The custom colour picker is only shown while the solid colour type is CUSTOM;
                // changing the type re-runs this through the posted listener task.
                if (userSettings.getDefaultColorType() == ColorType.CUSTOM) {
                    customColorPreference.setVisible(true);
                } else {
                    customColorPreference.setVisible(false);
                }

                customGradientStartColorPreference.setVisible(false);
                customGradientEndColorPreference.setVisible(false);
            } else if (bgType.equalsIgnoreCase(blur)) {
                defaultColorPreference.setVisible(false);
                defaultGradientStartColorPreference.setVisible(false);
                defaultGradientEndColorPreference.setVisible(false);
                defaultBlurPreference.setVisible(true);
                customColorPreference.setVisible(false);
                customGradientStartColorPreference.setVisible(false);
                customGradientEndColorPreference.setVisible(false);
            } else if (bgType.equalsIgnoreCase(gradient)) {
                defaultColorPreference.setVisible(false);
                defaultGradientStartColorPreference.setVisible(true);
                defaultGradientEndColorPreference.setVisible(true);
                defaultBlurPreference.setVisible(false);
                customColorPreference.setVisible(false);

                // Each gradient end has its own custom picker, shown independently when that end's
                // type is CUSTOM.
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

            // Shared by solid colour, blur, gradient and any unmatched type; only stretch hides
            // them.
            defaultRotationPreference.setVisible(true);
            defaultScalePreference.setVisible(true);
            defaultSoftShadowPreference.setVisible(true);
            defaultRoundedCornersPreference.setVisible(true);
        }
    }

    /**
     * Swaps the premium preferences' icons to a lock when there is no active purchase; because it
     * runs from onResume, the icons update after the user returns from elsewhere.
     */
    private void updateIconsIfPremium() {
        defaultSoftShadowPreference.setIcon(
                PhUtils.hasActivePurchase() ? R.drawable.ic_shadow_grey : R.drawable.lock_outline
        );
        defaultRoundedCornersPreference.setIcon(
                PhUtils.hasActivePurchase() ? R.drawable.ic_corners_grey : R.drawable.lock_outline
        );
    }

    /**
     * Loads both string arrays from resources and delegates; the arrays must be parallel, one
     * display name per value.
     */
    private void updateListPreferenceSummary(ListPreference listPreference, String value, @ArrayRes int namesArrayResId, @ArrayRes int valuesArrayResId) {
        String[] names = getResources().getStringArray(namesArrayResId);
        String[] values = getResources().getStringArray(valuesArrayResId);

        updateListPreferenceSummary(listPreference, value, names, values);
    }

    /**
     * Linear search in which the first case-insensitive match wins, so duplicate values resolve to
     * the earlier name; no match sets a null summary. Example: value "custom" against values
     * {"white","custom"} gives names[1].
     */
    private void updateListPreferenceSummary(ListPreference listPreference, String value, String[] names, String[] values) {
        String resultSummary = null;

        // Mismatched arrays would pair names with the wrong values, so the method throws instead.
        if (names.length != values.length) {
            throw new IllegalStateException("Names and values arrays have different size");
        }

        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                resultSummary = names[i];
                break;
            }
        }

        listPreference.setSummary(resultSummary);
    }

    /**
     * Writes "title: formatted value" into the title, not the summary, using the percent formatter
     * on the stored value as given.
     */
    private void updateSeekbarPreferenceSummary(SeekBarPreference seekBarPreference, int value, @StringRes int titleRes) {
        ProgressToValueFormatter formatter = new PercentProgressFormatter();

        seekBarPreference.setTitle(
                String.format("%s: %s", getString(titleRes), formatter.format(value))
        );
    }

    /**
     * Both XML files are used to build this screen; their preferences must hold every key that the
     * init methods look up.
     */
    @Override
    public int[] getPreferenceResources() {
        return new int[] {
                R.xml.edit_settings,
                R.xml.save_settings
        };
    }

    @Override
    protected void initPreferences() {
        super.initPreferences();

        // Must come before initEditingPreferences, which needs userSettings for every key and
        // initial value; it is built on the inherited sharedPrefsHelper.
        userSettings = new UserSettings(sharedPrefsHelper);

        initEditingPreferences();
        initSavingSettings();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks the purchase state on every resume, so the lock icons follow purchase changes
        // made while the screen was not in front.
        updateIconsIfPremium();
    }
}
