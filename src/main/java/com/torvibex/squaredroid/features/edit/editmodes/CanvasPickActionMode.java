/*
 * Action mode that shows a canvas picker in the bottom container for the given drawer type. It
 * registers itself as the picker's listener, so a pick first ends the action mode and is then
 * forwarded to the caller's listener. Nothing is saved as a default or reset, and the default
 * option and floating button are reported as off.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.callback.OnAspectRatioPickedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.CanvasPickFragment;

public class CanvasPickActionMode extends BaseFragmentActionMode<CanvasPickFragment>
        implements OnAspectRatioPickedListener {

    private DrawerFactory.Type currentType;
    private OnAspectRatioPickedListener listener;

    public CanvasPickActionMode(EditView view, DrawerFactory.Type currentType, OnAspectRatioPickedListener listener) {
        super(view);

        this.currentType = currentType;
        this.listener = listener;
    }

    @Override
    public void onAspectRatioPicked(AspectRatio aspectRatio) {
        // The mode is finished before forwarding, so the caller handles the picked ratio only
        // after finishActionMode has returned.
        view.finishActionMode();

        listener.onAspectRatioPicked(aspectRatio);
    }

    @Override
    public CanvasPickFragment createFragment() {
        // The current type is passed in so the picker opens for the drawer in use. This class, not
        // the caller, becomes the listener so the mode can close itself on a pick.
        CanvasPickFragment canvasPickFragment = CanvasPickFragment.newInstance(currentType);
        canvasPickFragment.setOnAspectRatioPickedListener(this);
        return canvasPickFragment;
    }

    @Override
    public void setAsDefault() {
        // nothing
    }

    @Override
    public void resetToPrevious() {
        // nothing
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_canvas;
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
        return false;
    }

}
