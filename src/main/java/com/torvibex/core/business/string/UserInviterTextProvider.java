/*
 * Title, message, invite text and action label for a user invitation, declared Serializable.
 */
package com.torvibex.core.business.string;

import java.io.Serializable;

public interface UserInviterTextProvider extends Serializable {
    String getTitle();

    String getMessage();

    String getInviteText();

    String getAction();
}
