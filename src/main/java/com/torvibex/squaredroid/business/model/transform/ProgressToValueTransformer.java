package com.torvibex.squaredroid.business.model.transform;

import java.io.Serializable;

/**
 * Converts between a slider's progress and the value it stands for, in both directions.
 */
public interface ProgressToValueTransformer extends Serializable {

    int progressToValue(int progress);

    int valueToProgress(int value);

}
