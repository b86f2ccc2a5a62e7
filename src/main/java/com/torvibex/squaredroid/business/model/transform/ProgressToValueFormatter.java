package com.torvibex.squaredroid.business.model.transform;

import java.io.Serializable;

/**
 * Turns a progress into display text: it can map the progress through the transformer, then hands
 * the number and the suffix character to the subclass's format.
 */
public abstract class ProgressToValueFormatter implements Serializable {

    private char character;
    private ProgressToValueTransformer transformer;

    public ProgressToValueFormatter(char character, ProgressToValueTransformer transformer) {
        this.character = character;
        this.transformer = transformer;
    }

    /**
     * Shows the raw progress, without the transformer.
     */
    public String format(int progress) {
        return format(progress, false);
    }

    public ProgressToValueTransformer getTransformer() {
        return transformer;
    }

    public String format(int progress, boolean useTransformer) {
        return format(useTransformer ? transformer.progressToValue(progress) : progress, character);
    }

    /**
     * Subclasses decide how the number and the suffix character are combined.
     */
    protected abstract String format(int value, char character);

}
