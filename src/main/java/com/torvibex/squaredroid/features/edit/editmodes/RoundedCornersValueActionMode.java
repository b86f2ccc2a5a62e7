/*
 * Slider action mode for the corner radius. Each change is truncated to an int and passed to the
 * listener, and setAsDefault stores the slider's current value as the default rounded corners in
 * user settings.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.google.android.material.slider.Slider;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnRoundedCornersChangedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class RoundedCornersValueActionMode extends SliderActionMode {

    public RoundedCornersValueActionMode(EditView view, int initialRc, final OnRoundedCornersChangedListener listener) {
        super(view, initialRc, new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The value is cut toward zero, so 7.9 is sent as 7.
                listener.onRoundedCornersChanged((int) value);
            }
        });
    }

    @Override
    public void setAsDefault() {
        // This is the slider's value at the time of the call, not the one given to the
        // constructor.
        int currentProgress = getCurrentValue();

        UserSettings userSettings = new UserSettings(SharedPrefsHelper.get());
        userSettings.setDefaultRoundedCorners(currentProgress);
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_rounded_corners;
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return true;
    }

}
