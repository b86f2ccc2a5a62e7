/*
 * Action mode that places an effects picker in the bottom container and gives it the caller's
 * listener directly, so each picked effect goes straight to the caller. Saving a default and
 * resetting are empty, and the default option and floating button are reported as off.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.callback.OnEffectPickedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.edit.editmodes.bottombar.EffectsPickFragment;

public class EffectsActionMode extends BaseFragmentActionMode<EffectsPickFragment> {

    private OnEffectPickedListener listener;

    public EffectsActionMode(EditView view, OnEffectPickedListener listener) {
        super(view);

        this.listener = listener;
    }

    @Override
    public EffectsPickFragment createFragment() {
        EffectsPickFragment effectsPickFragment = EffectsPickFragment.newInstance();
        effectsPickFragment.setOnEffectPickedListener(listener);
        return effectsPickFragment;
    }

    /**
     * This is empty, like resetToPrevious, so closing the mode keeps whatever effect was last
     * picked.
     */
    @Override
    public void setAsDefault() {
    }

    @Override
    public void resetToPrevious() {

    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_effects;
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
