/*
 * Slider action mode for scale. Each slider change is truncated to an int for the listener, and
 * setAsDefault stores the current slider value as the default scale in user settings.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.google.android.material.slider.Slider;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnScaleChangedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class ScaleActionMode extends SliderActionMode {

    public ScaleActionMode(EditView view, int initScale, final OnScaleChangedListener listener) {
        super(view, initScale, new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The value is cut toward zero, so 99.6 reaches the listener as 99.
                listener.onScaleChanged((int) value);
            }
        });
    }

    @Override
    public void setAsDefault() {
        // Read at call time, so it is the value the user has moved to, not initScale.
        int currentProgress = getCurrentValue();

        UserSettings userSettings = new UserSettings(SharedPrefsHelper.get());
        userSettings.setDefaultScale(currentProgress);
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_scale;
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return true;
    }

}
