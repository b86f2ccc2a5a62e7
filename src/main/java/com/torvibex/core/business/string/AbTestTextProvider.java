/*
 * Picks dialog texts by asking subclasses to map string keys to resource ids, then resolves those
 * ids into the parent's fields.
 */
package com.torvibex.core.business.string;

public abstract class AbTestTextProvider extends DialogTextProviderDelegate {
    public AbTestTextProvider() {
        this("", "", "");
    }

    /**
     * The abstract lookups run here, before any subclass constructor body, so they must not depend
     * on subclass instance fields.
     */
    public AbTestTextProvider(String titleKey, String messageKey, String buttonKey) {
        int titleRes = getTitle(titleKey);
        // An id of zero or below leaves the title unset, so it stays null.
        if (titleRes > 0) {
            setTitle(titleRes);
        }
        if (getMessage(messageKey) > 0) {
            setMessage(getMessage(messageKey));
        }
        setNegativeActionText(getNegativeButtonText(buttonKey));
        setPositiveActionText(getPositiveButtonText(buttonKey));
    }

    protected abstract int getTitle(String titleKey);

    protected abstract int getMessage(String messageKey);

    protected abstract int getNegativeButtonText(String buttonKey);

    protected abstract int getPositiveButtonText(String buttonKey);
}
