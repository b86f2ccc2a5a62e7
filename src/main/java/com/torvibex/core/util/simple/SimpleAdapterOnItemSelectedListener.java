/*
 * Gives both AdapterView selection callbacks empty bodies, so a subclass overrides only the event
 * it cares about and the other one does nothing.
 */
package com.torvibex.core.util.simple;

import android.view.View;
import android.widget.AdapterView;

public class SimpleAdapterOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    @Override public void onNothingSelected(final AdapterView<?> parent) {

    }
}
