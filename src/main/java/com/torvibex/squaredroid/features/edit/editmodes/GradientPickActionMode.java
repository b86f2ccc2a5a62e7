/*
 * Action mode for editing a two-color gradient in the bottom container. The fragment is built once
 * in the constructor from the drawer settings, and createFragment returns that same instance on
 * every call. Color changes and rotations from the fragment both pass through notifyPresenter,
 * which adds the angle held in the drawer settings. A rotation first changes that shared settings
 * object and pushes the new angle back to the fragment. onDestroyActionMode cleans up the fragment
 * before the base teardown.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import android.view.ActionMode;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.callback.OnGradientChangedListener;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.GradientPickFragment;

public class GradientPickActionMode extends BaseFragmentActionMode<GradientPickFragment> {

    private OnGradientChangedListener listener;

    /**
     * Kept as a field so the rotation callback can update its angle and onDestroyActionMode can
     * clean it up.
     */
    private GradientPickFragment gradientPickFragment;

    /**
     * Shared with the caller and changed in place by rotations. Its angle is the one sent with
     * every change.
     */
    private GradientDrawerSettings drawerSettings;

    public GradientPickActionMode(EditView view, MatchingColors matchingColors,
                                  GradientDrawerSettings drawerSettings, OnGradientChangedListener listener) {

        super(view);

        this.listener = listener;
        this.drawerSettings = drawerSettings;

        gradientPickFragment = GradientPickFragment.newInstance(
                matchingColors,
                drawerSettings.getStartColorType(),
                drawerSettings.getCustomStartColor(),
                drawerSettings.getEndColorType(),
                drawerSettings.getCustomEndColor(),
                drawerSettings.getAngle()
        );

        gradientPickFragment.setOnGradientChangedListener(new GradientPickFragment.OnGradientChangedListener() {
            @Override
            public void onGradientColorsChanged(ColorType startColorType, int startColorValue,
                                                ColorType endColorType, int endColorValue) {
                notifyPresenter(startColorType, startColorValue,endColorType,endColorValue);
            }

            @Override
            public void onGradientRotated(ColorType startColorType, int startColorValue,
                                          ColorType endColorType, int endColorValue) {
                // The settings are rotated before the fragment's angle is refreshed and before
                // notifying, so both the fragment and the listener get the new angle.
                drawerSettings.rotateGradient();
                gradientPickFragment.updateAngleValue(drawerSettings.getAngle());
                notifyPresenter(startColorType, startColorValue,endColorType,endColorValue);
            }
        });
    }

    private void notifyPresenter(ColorType startColorType, int startColorValue,
                                 ColorType endColorType, int endColorValue) {
        // The angle always comes from drawerSettings, because the fragment callbacks carry only
        // colors.
        listener.onGradientChanged(startColorType, startColorValue,
                endColorType, endColorValue, drawerSettings.getAngle());
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // cleanUp runs before the base class tears down the mode.
        gradientPickFragment.cleanUp();

        super.onDestroyActionMode(mode);
    }

    @Override
    public GradientPickFragment createFragment() {
        // Returns the instance made in the constructor instead of creating a new one.
        return gradientPickFragment;
    }

    @Override
    public void setAsDefault() {
    }

    @Override
    public void resetToPrevious() {
        // Resends the types and custom colors stored in drawerSettings, together with its current
        // angle.
        notifyPresenter(drawerSettings.getStartColorType(), drawerSettings.getCustomStartColor(),
                drawerSettings.getEndColorType(), drawerSettings.getCustomEndColor());
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_gradient;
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
