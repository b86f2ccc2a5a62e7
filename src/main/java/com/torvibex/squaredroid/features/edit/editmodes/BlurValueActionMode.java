/*
 * Slider action mode for the blur radius. Each slider change is truncated to an int and sent to
 * the listener, and setAsDefault stores the slider's current value as the default blur radius in
 * user settings.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.google.android.material.slider.Slider;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnBlurChangedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class BlurValueActionMode extends SliderActionMode {

    public BlurValueActionMode(EditView view, int initialBlur, final OnBlurChangedListener listener) {
        super(view, initialBlur, new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The float slider value is cut toward zero, so 12.7 becomes a radius of 12.
                listener.onBlurRadiusChanged((int) value);
            }
        });
    }

    @Override
    public void setAsDefault() {
        // Reads the slider's present value, not the value the mode started with.
        int currentProgress = getCurrentValue();

        UserSettings userSettings = new UserSettings(SharedPrefsHelper.get());
        userSettings.setDefaultBlurRadius(currentProgress);
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_blur_strength;
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return true;
    }
}
