/*
 * Opens the app's Instagram hashtag page by passing its fixed link to the CoreLinkStarter
 * constructor.
 */
package com.torvibex.squaredroid.business.marketing;

import com.torvibex.core.ui.CoreLinkStarter;

public class InstagramHashtagStarter extends CoreLinkStarter {

    public static final String SQUAREDROID_HASHTAG_INSTAGRAM_LINK = "https://instagram.com/explore/tags/squaredroid/";

    public InstagramHashtagStarter() {
        super(SQUAREDROID_HASHTAG_INSTAGRAM_LINK);
    }
}
