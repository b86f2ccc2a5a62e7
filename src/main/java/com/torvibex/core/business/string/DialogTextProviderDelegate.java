/*
 * Holds the four dialog texts in plain fields, and each getter returns its field as stored. A
 * value can be given as text or as a resource id; int setters and the int constructor resolve the
 * id at once through the inherited getString and store the resulting string. Any field never set
 * stays null.
 */
package com.torvibex.core.business.string;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;

public class DialogTextProviderDelegate extends TextProviderDelegate implements DialogTextProvider {
    private String title;
    private String message;
    private String negativeActionText;
    private String positiveActionText;

    /**
     * Leaves all four texts null until setters fill them; subclasses that override the getters
     * need nothing more.
     */
    public DialogTextProviderDelegate() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Resolves the id right away and replaces whatever value was there, whether it came from an id
     * or from a string.
     */
    public void setTitle(int title) {
        this.title = getString(title);
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = getString(message);
    }

    @Override
    public String getNegativeActionText() {
        return negativeActionText;
    }

    public void setNegativeActionText(int negativeActionText) {
        this.negativeActionText = getString(negativeActionText);
    }

    @Override
    public String getPositiveActionText() {
        return positiveActionText;
    }

    public void setPositiveActionText(int positiveActionText) {
        this.positiveActionText = getString(positiveActionText);
    }

    /**
     * Stores the four strings exactly as given, with no resource lookup.
     */
    public DialogTextProviderDelegate(String title, String message, String negative, String positive) {
        this.title = title;
        this.message = message;
        this.negativeActionText = negative;
        this.positiveActionText = positive;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeActionText(String negativeActionText) {
        this.negativeActionText = negativeActionText;
    }

    public void setPositiveActionText(String positiveActionText) {
        this.positiveActionText = positiveActionText;
    }

    /**
     * Resolves all four ids during construction, so later setter calls are the only way to change
     * them.
     */
    public DialogTextProviderDelegate(int title, int message, int negative, int positive) {
        this.title = getString(title);
        this.message = getString(message);
        this.negativeActionText = getString(negative);
        this.positiveActionText = getString(positive);
    }
}
