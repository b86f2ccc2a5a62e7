package com.torvibex.core.util;

import java.io.Serializable;

/**
 * Number rounding; Serializable, as the progress transformers that hold it are.
 */
public class NumberUtils implements Serializable {

    public int roundToInt(float value) {
        return Math.round(value);
    }
}
