package com.torvibex.squaredroid.business.model.transform;

/**
 * An identity mapping: the value equals the progress in both directions, so the slider shows its
 * raw position.
 */
public class SimpleProgressToValueTransformer implements ProgressToValueTransformer {

    @Override
    public int progressToValue(int progress) {
        return progress;
    }

    @Override
    public int valueToProgress(int value) {
        return value;
    }

}
