package com.torvibex.core.arch.mvp.model;

import androidx.annotation.StringRes;

/**
 * Allows to split out Android stuff out of Model
 */
public interface TextProvider {

    String EMPTY = "";

    /**
     * Lets model code resolve string resources without holding a Context.
     */
    String getString(@StringRes int messageRes);

    String getString(@StringRes int messageRes, Object... formatArgs);
}
