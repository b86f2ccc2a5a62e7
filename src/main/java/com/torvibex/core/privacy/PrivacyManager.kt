/*
 * Contract for whether the privacy screen was shown and for crash-report and analytics consent.
 */
package com.torvibex.core.privacy

interface PrivacyManager {

    fun shouldShowPrivacyScreen(): Boolean
    fun onPrivacyScreenWasShown()

    fun getCrashlyticsConsent(): Boolean
    fun getAnalyticsConsent(): Boolean

    fun setCrashlyticsConsent(value: Boolean)
    fun setAnalyticsConsent(value: Boolean)

}
