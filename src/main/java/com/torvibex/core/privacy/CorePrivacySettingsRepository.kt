/*
 * Stores the privacy-screen flag and two consent flags as booleans through SharedPrefsHelper. Each
 * enum key is resolved by getKey from the maps filled in initKeys.
 */
package com.torvibex.core.privacy

import com.torvibex.core.R
import com.torvibex.core.business.LocalKeyStorage
import com.torvibex.core.util.SharedPrefsHelper

class CorePrivacySettingsRepository(sharedPrefsHelper: SharedPrefsHelper)
    : LocalKeyStorage(sharedPrefsHelper), PrivacySettingsRepository {

    enum class PrivacyKeys : LocalKeyStorage.SettingsKey { MARKETING_SHOWN_PRIVACY_SCREEN, MARKETING_CRASHLYTICS_CONSENT, MARKETING_ANALYTICS_CONSENT }

    override fun initKeys() {
        // The shown flag is keyed by a string resource id, while both consents use the enum
        // constant's name as the key.
        prefsKeyIntegerMap[PrivacyKeys.MARKETING_SHOWN_PRIVACY_SCREEN] = R.string.sp_marketing_shown_privacy_screen
        prefsKeyStringMap[PrivacyKeys.MARKETING_CRASHLYTICS_CONSENT] = PrivacyKeys.MARKETING_CRASHLYTICS_CONSENT.name
        prefsKeyStringMap[PrivacyKeys.MARKETING_ANALYTICS_CONSENT] = PrivacyKeys.MARKETING_ANALYTICS_CONSENT.name
    }

    override fun wasPrivacyScreenShown(): Boolean {
        // Every read defaults to false, so a missing value means the screen was not shown and no
        // consent was given.
        return prefsHelper.get(getKey(PrivacyKeys.MARKETING_SHOWN_PRIVACY_SCREEN), false)
    }
    override fun getCrashlyticsConsent(): Boolean {
        return prefsHelper.get(getKey(PrivacyKeys.MARKETING_CRASHLYTICS_CONSENT), false)
    }
    override fun getAnalyticsConsent(): Boolean {
        return prefsHelper.get(getKey(PrivacyKeys.MARKETING_ANALYTICS_CONSENT), false)
    }

    override fun setPrivacyScreenWasShown() {
        // Only ever writes true. Nothing in this class clears the flag.
        prefsHelper.save(getKey(PrivacyKeys.MARKETING_SHOWN_PRIVACY_SCREEN), true)
    }
    override fun setCrashlyticsConsent(value: Boolean) {
        prefsHelper.save(getKey(PrivacyKeys.MARKETING_CRASHLYTICS_CONSENT), value)
    }
    override fun setAnalyticsConsent(value: Boolean) {
        prefsHelper.save(getKey(PrivacyKeys.MARKETING_ANALYTICS_CONSENT), value)
    }

}
