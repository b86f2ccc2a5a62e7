/*
 * Passes privacy reads and writes straight to a PrivacySettingsRepository. Its only addition is
 * turning the "screen shown" flag into whether to show the screen.
 */
package com.torvibex.core.privacy

class CorePrivacyManager(private val privacySettingsRepository: PrivacySettingsRepository) : PrivacyManager {

    /**
     * True until setPrivacyScreenWasShown has stored the flag, as on a first launch.
     */
    override fun shouldShowPrivacyScreen(): Boolean = !privacySettingsRepository.wasPrivacyScreenShown()

    override fun onPrivacyScreenWasShown() {
        privacySettingsRepository.setPrivacyScreenWasShown()
    }

    override fun getCrashlyticsConsent(): Boolean = privacySettingsRepository.getCrashlyticsConsent()
    override fun getAnalyticsConsent(): Boolean = privacySettingsRepository.getAnalyticsConsent()

    override fun setCrashlyticsConsent(value: Boolean) {
        privacySettingsRepository.setCrashlyticsConsent(value)
    }

    override fun setAnalyticsConsent(value: Boolean) {
        privacySettingsRepository.setAnalyticsConsent(value)
    }

}
