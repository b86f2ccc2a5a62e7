package com.torvibex.squaredroid.business.model.transform;

import com.torvibex.core.util.NumberUtils;

/**
 * Maps progress linearly onto degrees at 3.6 per step, so 0–100 covers 0–360. For example, 25
 * gives 90, and 90 gives back 25.
 */
public class RotationProgressTransformer implements ProgressToValueTransformer {

    private static final float STEP = 3.6f;

    private NumberUtils numberUtils = new NumberUtils();

    @Override
    public int progressToValue(int progress) {
        return numberUtils.roundToInt(progress * STEP);
    }

    @Override
    public int valueToProgress(int value) {
        // A value of 0 returns 0 directly, without rounding.
        return value == 0 ? 0 : numberUtils.roundToInt(value / STEP);
    }

}
