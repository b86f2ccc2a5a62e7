/*
 * Action mode that shows a color picker in the bottom container, seeded with the matching colors,
 * the current color type and the custom color. Picks go straight from the fragment to the caller's
 * listener. The constructor values are kept unchanged so resetToPrevious can resend the color that
 * was active when the mode opened.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.callback.OnColorPickedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.ColorPickFragment;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;

public class ColorPickActionMode extends BaseFragmentActionMode<ColorPickFragment> {

    private ColorType colorType;
    private int customColor;
    private MatchingColors matchingColors;
    private OnColorPickedListener listener;

    public ColorPickActionMode(EditView view, MatchingColors matchingColors, ColorType colorType, int customColor, OnColorPickedListener listener) {
        super(view);

        this.matchingColors = matchingColors;
        this.listener = listener;
        this.colorType = colorType;
        this.customColor = customColor;
    }

    @Override
    public ColorPickFragment createFragment() {
        ColorPickFragment colorPickFragment = ColorPickFragment.newInstance(matchingColors, colorType, customColor);
        // Hands over the outer listener directly, so this class never sees individual picks.
        colorPickFragment.setListener(listener);
        return colorPickFragment;
    }

    @Override
    public void setAsDefault() {
        // nothing
    }

    @Override
    public void resetToPrevious() {
        // Recomputes the original color from the stored type, matching colors and custom color. It
        // then sends that color with its type, undoing any picks made while the mode was open.
        listener.onColorPicked(colorType, ColorInfoUtil.getColorBasedOnType(colorType, matchingColors, customColor));
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_color_pick;
    }

    @Override
    public int getContainerId() {
        return R.id.bottom_fragment_container;
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return false;
    }

    @Override
    public boolean showFab() {
        return true;
    }
}
