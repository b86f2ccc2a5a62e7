/*
 * Holds a message and an action label fixed at construction, since there are no setters. They come
 * either from two resource ids, resolved once through the inherited getString, or from two
 * strings.
 */
package com.torvibex.core.business.string;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;

public class MessageActionTextProviderDelegate extends TextProviderDelegate implements MessageActionTextProvider {
    private String message;
    private String actionText;

    public MessageActionTextProviderDelegate(int messageRes, int actionRes) {
        this.message = getString(messageRes);
        this.actionText = getString(actionRes);
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Strings are stored as passed, without any lookup.
     */
    public MessageActionTextProviderDelegate(String message, String actionText) {
        this.message = message;
        this.actionText = actionText;
    }
}
