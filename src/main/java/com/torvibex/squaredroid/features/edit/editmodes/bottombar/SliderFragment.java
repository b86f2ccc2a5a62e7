/*
 * Bottom slider that edits one integer through a ProgressToValueFormatter. onCreate reads the
 * initial value and the formatter from the arguments. onViewCreated converts the value to a slider
 * position with the formatter's transformer, and labels the ends from positions 0 and the slider's
 * upper bound. The change listener and the step flag are only stored in fields and applied in
 * onViewCreated, so setSeekBarListener and disableStep take effect only if called before the view
 * is created. The listener is removed again in onDestroyView.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;
import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.transform.ProgressToValueFormatter;

public class SliderFragment extends CoreFragment {

    private static final String ARG_VALUE_INITIAL = "progress";
    private static final String ARG_PROGRESS_VALUE_FORMATTER = "formatter";

    /**
     * Held in value units, not slider position; valueToProgress converts it when the view is
     * built.
     */
    private int initialValue;
    private Slider slider;
    private ProgressToValueFormatter formatter;
    private Slider.OnChangeListener seekBarListener;
    private boolean disableStep;

    public static SliderFragment newInstance(final int progress, final ProgressToValueFormatter formatter) {
        SliderFragment fragment = new SliderFragment();
        Bundle args = prepareArgs(progress, formatter);
        fragment.setArguments(args);
        return fragment;
    }

    private static Bundle prepareArgs(final int progress, final ProgressToValueFormatter formatter) {
        final Bundle args = new Bundle();
        args.putInt(ARG_VALUE_INITIAL, progress);
        args.putSerializable(ARG_PROGRESS_VALUE_FORMATTER, formatter);
        return args;
    }

    /**
     * Applied only in onViewCreated; a step size of 0 makes the Material slider continuous.
     */
    public void disableStep() {
        disableStep = true;
    }

    /**
     * Returns the raw slider position truncated toward zero, not the formatted value; e.g. 12.7
     * gives 12. It needs the view to exist.
     */
    public int getCurrentProgress() {
        return (int) slider.getValue();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection ConstantConditions
        initialValue = getArguments().getInt(ARG_VALUE_INITIAL);
        // A formatter must be present, since onViewCreated uses it without a check.
        formatter = (ProgressToValueFormatter) getArguments().getSerializable(ARG_PROGRESS_VALUE_FORMATTER);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_seekbar_container, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        slider.removeOnChangeListener(seekBarListener);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        slider = findViewById(view, R.id.action_mode_seekbar);
        final TextView minTextView = findViewById(view, R.id.action_mode_seekbar_info_min);
        final TextView maxTextView = findViewById(view, R.id.action_mode_seekbar_info_max);

        slider.setValue(formatter.getTransformer()
                .valueToProgress(initialValue));
        minTextView.setText(formatter.format(0, true));
        // The max label comes from the slider's own upper bound cast to int, so it follows the
        // layout's valueTo.
        maxTextView.setText(formatter.format((int) slider.getValueTo(), true));
        // Added after setValue, so placing the initial value does not fire the listener.
        slider.addOnChangeListener(seekBarListener);

        if (disableStep) {
            // Cleared after the value is set, so the initial value is placed while the layout's
            // step is still in force.
            slider.setStepSize(0f);
        }
    }

    /**
     * Only stores the listener. The same object is added in onViewCreated and removed in
     * onDestroyView.
     */
    public void setSeekBarListener(final Slider.OnChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }
}
