/*
 * Logs pro-screen events to FirebaseAnalyticsTracker, tagging most of them with the entry point.
 * The WhereFrom given at construction becomes a where_from parameter. Close and TOS clicks are
 * logged without that parameter, and subscription clicks add the chosen plan type as sub_type.
 */
package com.torvibex.core.monetization

import com.torvibex.core.analytics.FirebaseAnalyticsTracker

class ProAnalytics(
    private val firebaseAnalyticsTracker: FirebaseAnalyticsTracker,
    private val whereFrom: WhereFrom
) {

    /**
     * Builds a new map on every read, so a caller that adds entries does not change later events.
     */
    private val whereFromParamsMap: MutableMap<String, String>
        get() {
            val paramMap = HashMap<String, String>()
            paramMap["where_from"] = whereFrom.name
            return paramMap
        }

    enum class WhereFrom {
        EDIT_AUTO,
        EDIT_STYLE,
        EDIT_DISCOUNT,
        BULK_AUTO,
        BULK_DISCOUNT,
        BULK_HINT,
        BULK_SAVE,
        SETTINGS,
        SAVE_RESULTS,
        START_BUTTON
    }

    enum class SubscriptionStartType {
        DISCOUNT,
        LIFETIME,
        MONTHLY,
        TRIAL_MAIN,
        TRIAL_TOS,
        TRIAL_TOS_DISCOUNT,
        TRIAL_CLOSE,
        TRIAL_CLOSE_DISCOUNT
    }

    fun trackProCloseClicked() {
        firebaseAnalyticsTracker.logEvent("pro_close_click")
    }

    fun trackProLoadFail() {
        firebaseAnalyticsTracker.logEvent("pro_load_fail", whereFromParamsMap)
    }

    fun trackProLoadSuccess() {
        firebaseAnalyticsTracker.logEvent("pro_load_success", whereFromParamsMap)
    }

    fun trackProOpen() {
        firebaseAnalyticsTracker.logEvent("pro_open", whereFromParamsMap)
    }

    fun trackProSubscribed() {
        firebaseAnalyticsTracker.logEvent("pro_subscribed_iap", whereFromParamsMap)
    }

    fun trackProSubscriptionClicked(type: SubscriptionStartType) {
        // Adding to this map leaves other events untouched because the getter returned a new map;
        // for example, MONTHLY from SETTINGS logs where_from=SETTINGS and sub_type=MONTHLY.
        val paramMap = whereFromParamsMap
        paramMap["sub_type"] = type.name
        firebaseAnalyticsTracker.logEvent("pro_sub_clicked", paramMap)
    }

    fun trackProTosClicked() {
        firebaseAnalyticsTracker.logEvent("pro_tos_click")
    }

}
