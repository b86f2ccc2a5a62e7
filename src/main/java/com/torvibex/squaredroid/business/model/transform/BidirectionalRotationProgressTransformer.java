/*
 * Maps slider progress 0–100 to a signed rotation stored as degrees 0–359, with the slider's
 * middle as zero. The left half gives 180–359 and the right half gives 0–180. valueToProgress
 * inverts the mapping, and both methods return -1 for input outside their ranges.
 */
package com.torvibex.squaredroid.business.model.transform;

import com.torvibex.core.util.NumberUtils;

public class BidirectionalRotationProgressTransformer implements ProgressToValueTransformer {

    /**
     * Degrees per progress step: 100 steps times 3.6 covers a full 360.
     */
    private static final float STEP = 3.6f;

    private NumberUtils numberUtils = new NumberUtils();

    @Override
    public int progressToValue(int progress) {
        if (progress == 50) {
            return 0;
        } else if (progress == 0 || progress == 100) {
            return 180;
        } else {
            if (progress > 0 && progress < 50) {
                // Left half, e.g. 25 gives 90 + 180 = 270.
                return numberUtils.roundToInt(progress * STEP) + 180;
            }

            if (progress > 50 && progress < 100) {
                // Right half, e.g. 75 gives 25 * 3.6 = 90.
                return numberUtils.roundToInt((progress - 50) * STEP);
            }

            return -1;
        }
    }

    @Override
    public int valueToProgress(int value) {
        if (value == 0) {
            return 50;
        } else if (value == 180 || value == 360) {
            // Both 180 and 360 map to the left end, so 100 is never returned.
            return 0;
        } else {
            int progress = numberUtils.roundToInt(value / STEP);
            if (value < 360 && value > 180) {
                // For example, 270 gives 75 - 50 = 25.
                return progress - 50;
            } else if (value < 180 && value > 0) {
                // For example, 90 gives 25 + 50 = 75.
                return progress + 50;
            } else {
                return -1;
            }
        }
    }

}
