/*
 * Slider action mode for the rotation angle. The slider works in progress steps, and each change
 * is mapped through the formatter's transformer before it reaches the listener. The base class
 * builds the slider fragment, which is used here with its step disabled, and setAsDefault stores
 * the slider's current value in user settings.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.google.android.material.slider.Slider;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnRotationAngleChangedListener;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.features.edit.EditMvp;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.SliderFragment;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class RotationActionMode extends SliderActionMode {

    /**
     * The formatter is passed to the base class and is also used in the change callback.
     */
    public RotationActionMode(final EditMvp.View view, int initialAngle,
                              final RotationProgressFormatter formatter,
                              final OnRotationAngleChangedListener listener) {
        super(view, initialAngle, formatter, new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                // The float is cut to an int progress first and then converted by progressToValue,
                // so the listener gets the transformer's output rather than the raw slider
                // position.
                listener.onRotationAngleChanged(formatter.getTransformer().progressToValue((int) value));
            }
        });
    }

    @Override
    public void setAsDefault() {
        // This saves the angle made from the slider value through the transformer, not the raw value.
        int currentValue = getCurrentValue();

        UserSettings userSettings = new UserSettings(SharedPrefsHelper.get());
        userSettings.setDefaultRotationAngle(currentValue);
    }

    @Override
    public SliderFragment createFragment() {
        SliderFragment sliderFragment = super.createFragment();
        // Disabled after the base builds the fragment, so the slider moves freely rather than in
        // fixed steps.
        sliderFragment.disableStep();
        return sliderFragment;
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_rotation;
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return true;
    }

}
