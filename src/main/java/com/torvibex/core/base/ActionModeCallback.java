/*
 * Contract for a host that starts, finishes and reports on an ActionMode.
 */
package com.torvibex.core.base;

import android.view.ActionMode;

public interface ActionModeCallback {

    void onActionModeStarted();

    void onActionModeFinished();

    ActionMode startActionMode(ActionMode.Callback callback);

    void finishActionMode();
}
