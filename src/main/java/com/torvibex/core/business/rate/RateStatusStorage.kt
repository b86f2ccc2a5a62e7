/*
 * Persists the user's RateStatus as its integer id in shared preferences, under the key that
 * getKey returns for MARKETING_USER_RATE_STATUS.
 */
package com.torvibex.core.business.rate

import com.torvibex.core.business.LocalKeyStorage
import com.torvibex.core.util.SharedPrefsHelper

class RateStatusStorage(prefsHelper: SharedPrefsHelper) : LocalKeyStorage(prefsHelper) {
    var userRateStatus: RateStatus
        get() {
            // With nothing saved, the NOT_ANSWERED id 0 is the default; a saved id outside 0 to 4
            // makes fromId throw.
            val id = prefsHelper[getKey(RateKeys.MARKETING_USER_RATE_STATUS), RateStatus.NOT_ANSWERED.id]
            return RateStatus.fromId(id)
        }
        set(status) {
            prefsHelper.save(getKey(RateKeys.MARKETING_USER_RATE_STATUS), status.id)
        }

    override fun initKeys() {
        // Uses the enum constant's name as the preference key string.
        prefsKeyStringMap[RateKeys.MARKETING_USER_RATE_STATUS] = RateKeys.MARKETING_USER_RATE_STATUS.name
    }

    enum class RateKeys : SettingsKey {
        MARKETING_USER_RATE_STATUS
    }

}
