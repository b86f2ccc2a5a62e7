/*
 * Bottom-bar panel for a gradient background: it shows two colour swatches and the current angle,
 * and lets the user change either colour. onViewCreated reads the colours and angle from the
 * arguments into fields and wires the swatches and the rotate control. Tapping a swatch replaces
 * this fragment in the shared bottom container with a ColorPickFragment. When the picker reports a
 * choice, the field is updated, the listener gets the new pair, and this same instance goes back
 * into the container, so its fields survive the round trip. A listener must be set before any tap,
 * and the host activity must be a CoreActivity.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvibex.core.arch.ui.CoreActivity;
import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;

import java.lang.ref.WeakReference;

public class GradientPickFragment extends CoreFragment {

    private static final String ARG_START_COLOR_TYPE = "startColorType";
    private static final String ARG_START_CUSTOM_COLOR = "startColor";
    private static final String ARG_END_COLOR_TYPE = "endColorType";
    private static final String ARG_END_CUSTOM_COLOR = "endColor";
    private static final String ARG_ANGLE = "angle";

    private static final String BUNDLE_MATCHING_COLORS = "matchingColors";

    private MatchingColors matchingColors;

    private int startCustomColor;
    private ColorType startColorType;
    private ImageView startColorImageView;

    private int endCustomColor;
    private ColorType endColorType;
    private ImageView endColorImageView;

    private int angle;
    private View rotateClickableView;
    private TextView angleTextView;

    private WeakReference<CoreActivity> activityWeakReference;
    private OnGradientChangedListener listener;

    /**
     * Packs all six values into the arguments. The matching colours and the angle are read only
     * from there, while the colour fields fall back to the arguments only while they are still
     * unset (see onViewCreated).
     */
    public static GradientPickFragment newInstance(final MatchingColors matchingColors, final ColorType startColorType, final int startCustomColor,
                                                   final ColorType endColorType, final int endCustomColor, final int currentAngle) {
        final GradientPickFragment fragment = new GradientPickFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(BUNDLE_MATCHING_COLORS, matchingColors);
        arguments.putInt(ARG_START_CUSTOM_COLOR, startCustomColor);
        arguments.putSerializable(ARG_START_COLOR_TYPE, startColorType);
        arguments.putInt(ARG_END_CUSTOM_COLOR, endCustomColor);
        arguments.putSerializable(ARG_END_COLOR_TYPE, endColorType);
        arguments.putInt(ARG_ANGLE, currentAngle);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Swaps the picker into the shared bottom container, doing nothing once the activity has been
     * collected; commitAllowingStateLoss lets the swap happen even after the activity saved its
     * state.
     */
    private void loadColorPickFragment(final ColorPickFragment fragment) {
        if (activityWeakReference.get() != null) {
            activityWeakReference.get().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.bottom_fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Puts this same instance back rather than a new one, so colours picked earlier stay in the
     * fields instead of being re-read from the arguments.
     */
    private void loadGradientPickFragment() {
        if (activityWeakReference.get() != null) {
            activityWeakReference.get().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.bottom_fragment_container, this)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The listener hears the new colours first, then this fragment returns to the container, where
     * onResume repaints the swatches from the updated fields.
     */
    private void updateGradientColors() {
        listener.onGradientColorsChanged(startColorType, startCustomColor, endColorType, endCustomColor);
        loadGradientPickFragment();
    }

    /**
     * Brings this fragment back into the bottom container in place of whatever it currently holds,
     * such as an open colour picker.
     */
    public void cleanUp() {
        loadGradientPickFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a CoreActivity; the weak reference
        // does not keep the activity alive after it is gone.
        activityWeakReference = new WeakReference<>((CoreActivity) context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_gradient_pick, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the picker. A resolved colour of
        // Color.TRANSPARENT (0) is shown as black for the start swatch and white for the end
        // swatch, so a colour that resolves to nothing still gets a visible swatch.
        int startColor = ColorInfoUtil.getColorBasedOnType(startColorType, matchingColors, startCustomColor);
        if (startColor == Color.TRANSPARENT) {
            startColor = Color.BLACK;
        }
        startColorImageView.setBackgroundColor(startColor);

        int endColor = ColorInfoUtil.getColorBasedOnType(endColorType, matchingColors, endCustomColor);
        if (endColor == Color.TRANSPARENT) {
            endColor = Color.WHITE;
        }
        endColorImageView.setBackgroundColor(endColor);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        matchingColors = (MatchingColors) getArguments().getSerializable(BUNDLE_MATCHING_COLORS);

        // A field of 0 or null counts as unset. When the view is recreated after a pick, the
        // picked values therefore win over the arguments. A custom colour picked as exactly 0 is,
        // however, replaced by the argument value.
        if (startCustomColor == 0) {
            startCustomColor = getArguments().getInt(ARG_START_CUSTOM_COLOR);
        }
        if (startColorType == null) {
            startColorType = (ColorType) getArguments().getSerializable(ARG_START_COLOR_TYPE);
        }

        if (endCustomColor == 0) {
            endCustomColor = getArguments().getInt(ARG_END_CUSTOM_COLOR);
        }
        if (endColorType == null) {
            endColorType = (ColorType) getArguments().getSerializable(ARG_END_COLOR_TYPE);
        }

        // The angle comes from the arguments, which updateAngleValue keeps up to date, so a view
        // recreated after a colour pick shows the last angle.
        angle = getArguments().getInt(ARG_ANGLE);

        startColorImageView = view.findViewById(R.id.start_color);
        endColorImageView = view.findViewById(R.id.end_color);
        rotateClickableView = view.findViewById(R.id.action_rotate);
        angleTextView = view.findViewById(R.id.angle_degrees);

        // Must come after angleTextView is found, since it writes to that view.
        updateAngleValue(angle);

        // Each swatch opens a picker seeded with its own current type and custom colour; the
        // callback writes only that side's fields.
        startColorImageView.setOnClickListener(clickedView -> {
            final ColorPickFragment fragment = ColorPickFragment.newInstance(matchingColors, startColorType, startCustomColor);
            fragment.setListener((colorType, customColor) -> {
                startColorType = colorType;
                startCustomColor = customColor;

                updateGradientColors();
            });
            loadColorPickFragment(fragment);
        });
        endColorImageView.setOnClickListener(clickedView -> {
            final ColorPickFragment fragment = ColorPickFragment.newInstance(matchingColors, endColorType, endCustomColor);
            fragment.setListener((colorType, customColor) -> {
                endColorType = colorType;
                endCustomColor = customColor;

                updateGradientColors();
            });
            loadColorPickFragment(fragment);
        });

        // Rotation does not change the angle here: the listener receives only the colours, and the
        // shown angle changes only when updateAngleValue is called.
        rotateClickableView.setOnClickListener(clickedView -> listener.onGradientRotated(startColorType, startCustomColor, endColorType, endCustomColor));
    }

    public void setOnGradientChangedListener(OnGradientChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the angle in the arguments, so a view recreated later shows it, then formats it into
     * the label, e.g. 90 into the edit_rotate_angle_value string. It needs the view to exist,
     * because angleTextView is set in onViewCreated.
     */
    public void updateAngleValue(final int angle) {
        getArguments().putInt(ARG_ANGLE, angle);
        angleTextView.setText(getString(R.string.edit_rotate_angle_value, angle));
    }

    /**
     * Both callbacks carry the full pair of colour types and custom colours.
     * onGradientColorsChanged fires after a pick on either swatch, and onGradientRotated fires on
     * each tap of the rotate control.
     */
    public interface OnGradientChangedListener {
        void onGradientColorsChanged(ColorType startColorType, int startColor,
                                     ColorType endColorType, int endColor);

        void onGradientRotated(ColorType startColorType, int startColor,
                               ColorType endColorType, int endColor);
    }
}
