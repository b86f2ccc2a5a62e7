/*
 * Holds the four invitation texts in fields that only a constructor sets, because there are no
 * setters. They come either from strings or from resource ids resolved once through the inherited
 * getString, and each getter returns its field unchanged.
 */
package com.torvibex.core.business.string;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;

public class UserInviterTextProviderDelegate extends TextProviderDelegate implements UserInviterTextProvider {
    private String title;
    private String message;
    private String action;
    private String inviteText;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getInviteText() {
        return inviteText;
    }

    @Override
    public String getAction() {
        return action;
    }

    /**
     * Parameter order puts action third and invite text fourth, unlike the getter order in the
     * interface; swapping the arguments shows the wrong text.
     */
    public UserInviterTextProviderDelegate(String title,
                                           String message,
                                           String action,
                                           String inviteText) {
        this.title = title;
        this.message = message;
        this.action = action;
        this.inviteText = inviteText;
    }

    /**
     * Same order as the string constructor: the action id comes third and the invite text id
     * fourth.
     */
    public UserInviterTextProviderDelegate(int titleRes,
                                           int messageRes,
                                           int actionRes,
                                           int inviteTextRes) {
        this.title = getString(titleRes);
        this.message = getString(messageRes);
        this.action = getString(actionRes);
        this.inviteText = getString(inviteTextRes);
    }
}
