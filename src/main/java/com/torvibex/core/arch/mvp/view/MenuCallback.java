package com.torvibex.core.arch.mvp.view;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Just delegates whole menu creation and handling to choosing ancestor:
 * use view for activity, use view holder for fragments
 * (to provide isolation of fragments view logic with their menu items)
 *
 */
public interface MenuCallback {

    /**
     * Return values follow the Activity menu callbacks: false from onCreateOptionsMenu means no
     * menu is shown.
     */
    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);

    boolean onPrepareOptionsMenu(Menu menu);
}
