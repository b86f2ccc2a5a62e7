/*
 * Pairs a message with the label of a single action.
 */
package com.torvibex.core.business.string;

public interface MessageActionTextProvider {
    String getMessage();

    String getActionText();
}
