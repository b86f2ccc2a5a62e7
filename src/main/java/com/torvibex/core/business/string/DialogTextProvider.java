/*
 * Read-only view of a dialog's title, message and two button labels.
 */
package com.torvibex.core.business.string;

public interface DialogTextProvider {
    String getTitle();

    String getMessage();

    String getNegativeActionText();

    String getPositiveActionText();
}
