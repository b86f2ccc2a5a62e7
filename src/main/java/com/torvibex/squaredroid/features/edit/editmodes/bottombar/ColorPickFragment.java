/*
 * Lets the user pick a background color from swatches: black, white, four colors from a
 * MatchingColors set, and one custom color. Its state is the selected ColorType plus a custom
 * color int, first read from the arguments in onViewCreated. Tapping an unselected swatch selects
 * it. Tapping the selected swatch, or the custom slot in some cases, opens a
 * ColorTweakDialogFragment, whose result comes back through onColorPicked. Every change goes
 * through setSelectedColor, which updates the state, redraws the swatch icons and informs the
 * outside listener.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.core.image.ColorUtil;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnColorPickedListener;
import com.torvibex.squaredroid.features.edit.background.ColorTweakDialogFragment;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorPickFragment extends CoreFragment implements OnColorPickedListener {

    /**
     * A custom color of 0 means none has been chosen, so a custom color whose int value is 0
     * counts as unset.
     */
    private static final int NOT_SET = 0;

    private static final String ARG_MATCHING_COLORS = "matching_colors";
    private static final String ARG_COLOR_TYPE = "color_type";
    private static final String ARG_CUSTOM_COLOR = "selected_color";

    private MatchingColors matchingColors;
    private ImageView blackColorView;
    private ImageView whiteColorView;
    private ImageView firstColorView;
    private ImageView secondColorView;
    private ImageView thirdColorView;
    private ImageView fourthColorView;
    private ImageView userColorView;

    private OnColorPickedListener listener;
    private ColorType colorType;
    private int customColor;

    /**
     * Returns the swatch that shows the selection icon; CUSTOM gives the custom slot only when a
     * custom color exists, and otherwise falls through to null.
     */
    private ImageView getViewCorrespondingToColorType(ColorType colorType) {
        switch (colorType) {
            case BLACK:
                return blackColorView;
            case WHITE:
                return whiteColorView;
            case AI1:
                return firstColorView;
            case AI2:
                return secondColorView;
            case AI3:
                return thirdColorView;
            case AI4:
                return fourthColorView;
            case CUSTOM:
                if (customColor != NOT_SET) {
                    return userColorView;
                }
        }
        return null;
    }

    public static ColorPickFragment newInstance(MatchingColors matchingColors,
                                                ColorType selected,
                                                int customColor) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MATCHING_COLORS, matchingColors);
        args.putSerializable(ARG_COLOR_TYPE, selected);
        args.putInt(ARG_CUSTOM_COLOR, customColor);
        final ColorPickFragment fragment = new ColorPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_color_pick, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State starts from the arguments here rather than from saved state, so a recreated view
        // begins with the values passed to newInstance.
        matchingColors = (MatchingColors) getArguments().getSerializable(ARG_MATCHING_COLORS);
        colorType = (ColorType) getArguments().getSerializable(ARG_COLOR_TYPE);
        customColor = getArguments().getInt(ARG_CUSTOM_COLOR);

        blackColorView = view.findViewById(R.id.black_color);
        whiteColorView = view.findViewById(R.id.white_color);
        firstColorView = view.findViewById(R.id.first_color);
        secondColorView = view.findViewById(R.id.second_color);
        thirdColorView = view.findViewById(R.id.third_color);
        fourthColorView = view.findViewById(R.id.fourth_color);
        userColorView = view.findViewById(R.id.user_color);

        blackColorView.setBackgroundColor(Color.BLACK);
        whiteColorView.setBackgroundColor(Color.WHITE);

        firstColorView.setBackgroundColor(matchingColors.getFirstColor());
        secondColorView.setBackgroundColor(matchingColors.getSecondColor());
        thirdColorView.setBackgroundColor(matchingColors.getThirdColor());
        fourthColorView.setBackgroundColor(matchingColors.getFourthColor());

        if (customColor != NOT_SET) {
            userColorView.setBackgroundColor(customColor);
        }

        setupColorView(blackColorView, ColorType.BLACK, Color.BLACK);
        setupColorView(whiteColorView, ColorType.WHITE, Color.WHITE);
        setupColorView(firstColorView, ColorType.AI1, matchingColors.getFirstColor());
        setupColorView(secondColorView, ColorType.AI2, matchingColors.getSecondColor());
        setupColorView(thirdColorView, ColorType.AI3, matchingColors.getThirdColor());
        setupColorView(fourthColorView, ColorType.AI4, matchingColors.getFourthColor());
        // Handles three cases. With no custom color yet, it opens the tweak dialog seeded with the
        // currently selected color. With custom already selected, it opens the dialog with the
        // custom color. Otherwise it selects the existing custom color.
        userColorView.setOnClickListener(v -> {
            final int colorBasedOnType = ColorInfoUtil
                    .getColorBasedOnType(colorType, matchingColors, customColor);
            if (customColor == NOT_SET) {
                showColorTweakFragment(colorBasedOnType);
            } else if (colorType == ColorType.CUSTOM) {
                showColorTweakFragment(customColor);
            } else {
                onColorPicked(ColorType.CUSTOM, customColor);
            }
        });


        // Draws the initial selection icon once all the views are found.
        toggleTweakColorIconVisibility();
    }

    /**
     * A tap on the already-selected swatch opens the tweak dialog for its color; any other tap
     * selects that type and keeps the current custom color, so the custom slot is not lost.
     */
    private void setupColorView(View colorView, final ColorType type, final int color) {
        colorView.setOnClickListener(v -> {
            if (colorType == type) {
                showColorTweakFragment(color);
            } else {
                onColorPicked(type, customColor);
            }
        });
    }

    private void showColorTweakFragment(int color) {
        // This fragment is the dialog's listener, so a tweaked color returns through
        // onColorPicked.
        ColorTweakDialogFragment
                .newInstance(matchingColors, color)
                .setColorPickedListener(this)
                .show(requireActivity());
    }

    public void setListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    /**
     * Call only after onViewCreated, because the icon refresh uses the swatch views; the outside
     * listener is told after the views change, and only if one is set.
     */
    public void setSelectedColor(ColorType colorType, int customColor) {
        this.colorType = colorType;
        this.customColor = customColor;
        toggleTweakColorIconVisibility();
        if (listener != null) {
            listener.onColorPicked(colorType, customColor);
        }
    }

    private void toggleTweakColorIconVisibility() {
        // The icon is tinted with the selected color, for example the first matching color when
        // AI1 is selected.
        Drawable pickColorIcon = ColorUtil
                .getTintedDrawable(R.drawable.ic_color_pick_24dp,
                        ColorInfoUtil.getColorBasedOnType(colorType, matchingColors, customColor));
        List<ImageView> views = new ArrayList<>();
        views.add(blackColorView);
        views.add(whiteColorView);
        views.add(firstColorView);
        views.add(secondColorView);
        views.add(thirdColorView);
        views.add(fourthColorView);
        views.add(userColorView);
        // Clears every icon first, so only the icons set below remain.
        for (ImageView view : views) {
            view.setImageDrawable(null);
        }
        // Without a custom color the slot gets background 0 and an add icon; if CUSTOM is selected
        // anyway, no view is returned below and the add icon stays.
        if (customColor == NOT_SET) {
            userColorView.setBackgroundColor(NOT_SET);
            userColorView.setImageResource(R.drawable.ic_add_24dp);
        } else {
            userColorView.setBackgroundColor(customColor);
        }

        ImageView viewCorrespondingToColorType = getViewCorrespondingToColorType(colorType);
        if (viewCorrespondingToColorType != null) {
            viewCorrespondingToColorType.setImageDrawable(pickColorIcon);
        }
    }

    @Override
    public void onColorPicked(ColorType colorType, int customColor) {
        // Dialog results and swatch taps both end here, so every selection follows one path.
        setSelectedColor(colorType, customColor);
    }
}
