/*
 * Action mode that shows a fragment while it is active. On creation it builds a new fragment,
 * swaps it into a container with fade animations, and then lets the base class set up the menu. On
 * destruction the base class notifies the view and the fragment is removed. The done item is
 * always disabled here.
 */
package com.torvibex.squaredroid.base;

import android.view.ActionMode;
import android.view.Menu;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.edit.EditMvp;

public abstract class SqdrBaseFragmentActionMode<F extends Fragment> extends SqdrBaseActionModeCallback {

    // ========================================================================
    // Constants & variables
    // ========================================================================

    private F fragment;

    // ========================================================================
    // Constructors
    // ========================================================================

    public SqdrBaseFragmentActionMode(EditMvp.View view) {
        super(view);
    }

    // ========================================================================
    // Interface methods
    // ========================================================================

    public abstract int getContainerId();

    public abstract F createFragment();

    // ========================================================================
    // Overridden methods
    // ========================================================================

    @Override
    @CallSuper
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment = createFragment();

        view.getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.alpha_fade_out, R.anim.alpha_fade_in)
        .replace(getContainerId(), fragment)
        .commit();

        // The fragment transaction is committed before the base menu setup runs; commit()
        // schedules it rather than executing it immediately.
        return super.onCreateActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        // Removal uses the same fragment instance that onCreateActionMode added.
        view.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public boolean isDoneEnabled() {
        // With done disabled, the base class forces the set-as-default item to always show as an
        // action button, and the done branch of the click handler is never reached.
        return false;
    }

    // ========================================================================
    // Class methods
    // ========================================================================

    public F getFragment() {
        return fragment;
    }
}
