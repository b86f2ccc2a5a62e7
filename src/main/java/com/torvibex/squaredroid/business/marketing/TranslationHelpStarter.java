/*
 * Passes CoreLinkStarter the link stored in Firebase Remote Config under the translation-help key.
 */
package com.torvibex.squaredroid.business.marketing;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvibex.core.ui.CoreLinkStarter;

public class TranslationHelpStarter extends CoreLinkStarter {
    public static final String TRANSLATION_HELP_REMOTE_CONFIG_KEY = "translation_help_link";
    public static final String TRANSLATION_HELP_DEFAULT_LINK = "https://poeditor.com/join/project/PROJECT_ID";

    /**
     * Read once, when the class loads. Every instance reuses this value, so config values fetched
     * later are not seen.
     */
    private static String link = FirebaseRemoteConfig.getInstance().getString(TRANSLATION_HELP_REMOTE_CONFIG_KEY);

    public TranslationHelpStarter() {
        super(link);
    }
}
