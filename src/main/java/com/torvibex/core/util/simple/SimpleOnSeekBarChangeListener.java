/*
 * Implements all three SeekBar change callbacks as empty methods, so a subclass overrides only the
 * events it needs and the others are silently ignored.
 */
package com.torvibex.core.util.simple;

import android.widget.SeekBar;

public class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

    }

    @Override public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(final SeekBar seekBar) {

    }
}
