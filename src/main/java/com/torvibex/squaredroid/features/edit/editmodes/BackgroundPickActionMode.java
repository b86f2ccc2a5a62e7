/*
 * Action mode that puts a background picker fragment into the bottom container and passes the
 * caller's listener straight to it, so picks reach the caller without going through this class.
 * Saving a default and resetting are both empty, and the default option and floating button are
 * reported as off.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.callback.OnDrawerPickedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.BackgroundPickFragment;

public class BackgroundPickActionMode extends BaseFragmentActionMode<BackgroundPickFragment> {

    private OnDrawerPickedListener listener;

    public BackgroundPickActionMode(EditView view, OnDrawerPickedListener listener) {
        super(view);

        this.listener = listener;
    }

    @Override
    public BackgroundPickFragment createFragment() {
        BackgroundPickFragment backgroundPickFragment = BackgroundPickFragment.newInstance();
        backgroundPickFragment.setOnDrawerPickedListener(listener);
        return backgroundPickFragment;
    }

    /**
     * This is empty, like resetToPrevious, so leaving the mode neither stores nor undoes a pick.
     */
    @Override
    public void setAsDefault() {
    }

    @Override
    public void resetToPrevious() {

    }

    @Override
    public int getActionModeTitle() {
        return R.string.style;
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
