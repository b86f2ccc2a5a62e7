/*
 * Slider edit mode for the soft shadow amount: slider changes reach an OnSoftShadowChangedListener
 * as whole numbers, and the current value can be saved as the user's default.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnSoftShadowChangedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class SoftShadowValueActionMode extends SliderActionMode {

    public SoftShadowValueActionMode(EditView view,
                              int initialValue,
                              final OnSoftShadowChangedListener listener) {
        // The float slider value is truncated to int, so 12.7 becomes 12.
        super(view,
                initialValue,
                (slider, value, fromUser) -> listener.onSoftShadowChanged((int) value));
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return true;
    }

    @Override
    public void setAsDefault() {
        // Converted from slider progress to a value before it is stored in user settings.
        int value = getCurrentValue();
        new UserSettings(SharedPrefsHelper.get()).setDefaultSoftShadow(value);
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_soft_shadow;
    }
}
