/*
 * ActionMode callback that shows a subclass-supplied fragment while the mode is active. Creating
 * the mode builds a new fragment, swaps it into the subclass container with fade animations and
 * then builds the menu through the parent. Destroying the mode notifies the view first and then
 * removes that same fragment.
 */
package com.torvibex.squaredroid.base;

import android.view.ActionMode;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.edit.EditMvp;

public abstract class BaseFragmentActionMode<F extends Fragment> extends BaseActionModeCallback {

    /**
     * Holds the fragment from the latest onCreateActionMode; it stays null until then, which
     * onDestroyActionMode relies on being set.
     */
    private F fragment;

    public BaseFragmentActionMode(EditMvp.View view) {
        super(view);
    }

    public abstract F createFragment();

    public F getFragment() {
        return fragment;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
        // A new fragment is created each time the mode starts, so state does not carry over
        // between modes.
        fragment = createFragment();

        view.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.alpha_fade_out, R.anim.alpha_fade_in)
                .replace(getContainerId(), fragment)
                .commit();

        return super.onCreateActionMode(actionMode, menu);
    }

    public abstract int getContainerId();

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        super.onDestroyActionMode(mode);

        view.getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }

    /**
     * Hiding done here also makes the parent pin set-as-default to the action bar.
     */
    @Override
    public boolean isDoneEnabled() {
        return false;
    }
}
