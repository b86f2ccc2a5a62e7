/*
 * Base contextual action-mode callback for the edit screen. It inflates a shared menu, lets
 * subclasses show or hide its set-as-default and done items, sets the title and FAB visibility,
 * and reports the mode's start and end to the EditMvp.View. The view learns of the start at
 * construction time and of the end in onDestroyActionMode. Clicking either menu item asks the view
 * to finish the mode.
 */
package com.torvibex.squaredroid.base;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;

import com.torvibex.core.util.simple.SimpleActionModeCallback;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.edit.EditMvp;

public abstract class SqdrBaseActionModeCallback extends SimpleActionModeCallback {

    // ========================================================================
    // Constants & variables
    // ========================================================================


    protected EditMvp.View view;

    /**
     * Assigned in onCreateActionMode and null before that, so both setActionModeTitle overloads
     * may only be called once the mode has been created.
     */
    private ActionMode actionMode;

    // ========================================================================
    // Constructors
    // ========================================================================

    public SqdrBaseActionModeCallback(EditMvp.View view) {
        this.view = view;
        // The view is told the mode started as soon as the callback is constructed, before the
        // system calls onCreateActionMode.
        view.onActionModeStarted();
    }

    // ========================================================================
    // Interface methods
    // ========================================================================

    public abstract boolean isSetAsDefaultEnabled();

    public abstract boolean isDoneEnabled();

    public abstract boolean showFab();

    @StringRes
    public abstract int getActionModeTitle();


    public abstract void resetToPrevious();

    public abstract void setAsDefault();

    // ============================================================================================
    // Class methods
    // ============================================================================================

    public void setActionModeTitle(@StringRes int title) {
        actionMode.setTitle(title);
    }

    public void setActionModeTitle(String title) {
        actionMode.setTitle(title);
    }

    // ============================================================================================
    // Overridden methods
    // ============================================================================================

    @Override
    @CallSuper
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;

        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.edit_action_mode_menu, menu);

        MenuItem setAsDefaultItem = menu.findItem(R.id.set_as_default);
        setAsDefaultItem.setVisible(isSetAsDefaultEnabled());
        // When done is hidden, set as default is forced to always show as an action button.
        if (!isDoneEnabled()) {
            setAsDefaultItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        menu.findItem(R.id.done).setVisible(isDoneEnabled());

        actionMode.setTitle(getActionModeTitle());

        // Each subclass decides through showFab whether the view shows its FAB while this mode is
        // active.
        view.showFab(showFab());

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        view.onActionModeFinished();
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.set_as_default) {
            setAsDefault();
            // setAsDefault runs before the view is asked to finish the mode, so it is applied
            // while the mode is still open.
            view.finishActionMode();
            return true;
        } else if (itemId == R.id.done) {
            view.finishActionMode();
            return true;
        } else {
            // Any item other than set as default or done ends in an IllegalStateException, so new
            // menu entries need their own branch here.
            throw new IllegalStateException("Id of menu item should be R.id.reset");
        }
    }
}
