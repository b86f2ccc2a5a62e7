/*
 * Shows progress as a whole number followed by '%', e.g. 42 becomes "42%". The identity
 * transformer gives the same text with or without transformation.
 */
package com.torvibex.squaredroid.business.model.transform;

import android.annotation.SuppressLint;

public class PercentProgressFormatter extends ProgressToValueFormatter {

    public PercentProgressFormatter() {
        super('%', new SimpleProgressToValueTransformer());
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected String format(int value, char character) {
        return String.format("%d%s", value, character);
    }

}
