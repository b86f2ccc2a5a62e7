/*
 * Base for ActionMode callbacks whose default prepare step reports that the menu was left
 * unchanged.
 */
package com.torvibex.core.util.simple;

import android.view.ActionMode;
import android.view.Menu;

public abstract class SimpleActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
}
