package com.torvibex.squaredroid.business.model.transform;

import android.annotation.SuppressLint;

/**
 * Shows rotation values as degrees and turns the upper half of the circle into negative angles.
 */
public class RotationProgressFormatter extends ProgressToValueFormatter {

    public RotationProgressFormatter() {
        super('°', new BidirectionalRotationProgressTransformer());
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected String format(int value, char character) {
        String format = "%d%s";
        // For example, 270 becomes "-90°"; 180 itself stays positive as "180°".
        if (value > 180) {
            value = 360 - value;
            format = '-' + format;
        }
        return String.format(format, value, character);
    }

}
