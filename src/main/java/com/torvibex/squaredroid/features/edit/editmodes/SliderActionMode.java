/*
 * Runs a slider-based edit mode in the action bar. It hosts a SliderFragment in the bottom
 * container, passes each slider change to a listener from the caller, and keeps the action mode
 * title showing the formatted value. The formatter renders the labels, and through its transformer
 * it converts between slider progress and stored values. Subclasses supply the title resource
 * through getActionModeTitle, and setTitle joins that title with the value.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import android.annotation.SuppressLint;
import android.view.ActionMode;
import android.view.Menu;

import com.google.android.material.slider.Slider;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.transform.PercentProgressFormatter;
import com.torvibex.squaredroid.business.model.transform.ProgressToValueFormatter;
import com.torvibex.squaredroid.features.edit.EditMvp;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.SliderFragment;

public abstract class SliderActionMode
        extends BaseFragmentActionMode<SliderFragment> {

    private int initialValue;
    private ProgressToValueFormatter formatter;
    private Slider.OnChangeListener sliderListener;

    /**
     * Uses a PercentProgressFormatter when no formatter is given.
     */
    public SliderActionMode(EditMvp.View view,
                            int initialValue,
                            Slider.OnChangeListener listener) {
        this(view, initialValue, new PercentProgressFormatter(), listener);
    }

    public SliderActionMode(EditMvp.View view,
                            int initialValue,
                            ProgressToValueFormatter formatter,
                            Slider.OnChangeListener listener) {
        super(view);
        this.initialValue = initialValue;
        this.formatter = formatter;
        sliderListener = listener;
    }

    @Override
    public SliderFragment createFragment() {
        SliderFragment fragment = SliderFragment.newInstance(initialValue, formatter);
        // The wrapper calls the caller's listener first and then rewrites the title, so the label
        // follows every change; the float value is truncated to int before formatting.
        fragment.setSeekBarListener(
                new Slider.OnChangeListener() {
                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onValueChange(Slider slider, float value, boolean fromUser) {
                        sliderListener.onValueChange(slider, value, fromUser);
                        setTitle(formatter.format((int) value, true));
                    }
        });
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.bottom_fragment_container;
    }

    @Override
    public boolean showFab() {
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The title is set only after super has set up the mode, and it starts from the initial
        // value.
        boolean result = super.onCreateActionMode(mode, menu);
        setTitle(formatter.format(initialValue));
        return result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void resetToPrevious() {
        // Sends the initial value back to the caller's listener as slider progress, with a null
        // slider and fromUser true, so listeners must not rely on the slider argument; this calls
        // the listener directly rather than the wrapper, so the title is not updated here.
        sliderListener.onValueChange(null,
                formatter.getTransformer().valueToProgress(initialValue),
                true);
    }

    public int getCurrentValue() {
        // Needs the fragment to exist; the slider progress is mapped back to a value through the
        // transformer.
        int currentProgress = getFragment().getCurrentProgress();
        return formatter.getTransformer().progressToValue(currentProgress);
    }

    public void setTitle(String value) {
        // Produces "<title>: <value>", where the title text comes from the subclass's resource id.
        setActionModeTitle(String.format("%s: %s", Strings.getString(getActionModeTitle()), value));
    }
}
