/*
 * Shared ActionMode callback for the edit screen that inflates one menu and delegates choices to
 * subclasses. Construction tells the view a mode has started, and destroying the mode tells it the
 * mode is finished. onCreateActionMode asks subclasses which menu items to show, which title to
 * use and whether the FAB should appear. A click on set-as-default runs the subclass hook and then
 * ends the mode, while done only ends it.
 */
package com.torvibex.squaredroid.base;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torvibex.core.util.simple.SimpleActionModeCallback;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.edit.EditMvp;

public abstract class BaseActionModeCallback extends SimpleActionModeCallback {

    protected EditMvp.View view;

    /**
     * Stored only in onCreateActionMode, so both setActionModeTitle overloads may be called only
     * after the mode has been created.
     */
    private ActionMode actionMode;

    /**
     * The view is notified at construction time, before the framework calls onCreateActionMode.
     */
    public BaseActionModeCallback(EditMvp.View view) {
        this.view = view;
        view.onActionModeStarted();
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Any item id other than the two handled here throws, so new menu entries need a matching
        // case.
        switch (item.getItemId()) {
            case R.id.set_as_default:
                setAsDefault();
                view.finishActionMode();
                return true;

            case R.id.done:
                view.finishActionMode();
                return true;

            default:
                throw new IllegalStateException("Id of menu item should be R.id.reset");
        }
    }

    @Override
    public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
        this.actionMode = actionMode;
        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.edit_action_mode_menu, menu);

        MenuItem setAsDefault = menu.findItem(R.id.set_as_default);
        setAsDefault.setVisible(isSetAsDefaultEnabled());
        // When done is hidden, set-as-default is pinned to the action bar instead of possibly
        // moving into the overflow menu.
        if (!isDoneEnabled()) {
            setAsDefault.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        MenuItem done = menu.findItem(R.id.done);
        done.setVisible(isDoneEnabled());
        this.actionMode.setTitle(getActionModeTitle());
        view.showFab(showFab());

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        view.onActionModeFinished();
    }

    public abstract void resetToPrevious();

    public abstract void setAsDefault();

    public abstract int getActionModeTitle();

    public abstract boolean isSetAsDefaultEnabled();

    public abstract boolean isDoneEnabled();

    public abstract boolean showFab();

    public void setActionModeTitle(int titleRes) {
        actionMode.setTitle(titleRes);
    }

    public void setActionModeTitle(String title) {
        actionMode.setTitle(title);
    }
}
