/*
 * Provides the default for the privacy-policy link key and reads that key's current value from the
 * injected RemoteConfig. The defaults map holds that single entry, and getPrivacyPolicyLink reads
 * the same key.
 */
package com.torvibex.squaredroid

import com.torvibex.core.business.CoreRemoteConfig
import com.torvibex.core.business.RemoteConfig

class AppRemoteConfig(
    private val remoteConfig: RemoteConfig
) : CoreRemoteConfig() {

    public override fun getRemoteConfigDefaults(): Map<String, Any> {

        return HashMap<String, Any>().apply {
            put(REMOTE_CONFIG_PRIVACY_POLICY_LINK_KEY, REMOTE_CONFIG_DEFAULT_PRIVACY_POLICY_LINK)
        }
    }

    fun getPrivacyPolicyLink(): String {

        // Whatever RemoteConfig returns for the key is returned, with no check against the
        // default.
        return remoteConfig.getString(REMOTE_CONFIG_PRIVACY_POLICY_LINK_KEY)
    }

    companion object {
        const val REMOTE_CONFIG_PRIVACY_POLICY_LINK_KEY = "privacy_policy_link"
        const val REMOTE_CONFIG_DEFAULT_PRIVACY_POLICY_LINK = "https://app-docs.example/squaredroid_privacy_policy.pdf"
    }
}
