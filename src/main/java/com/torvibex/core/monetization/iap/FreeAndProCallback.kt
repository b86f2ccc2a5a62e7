/*
 * Listener told whether a user is pro, or free with two flags.
 */
package com.torvibex.core.monetization.iap

interface FreeAndProCallback {

    fun onFreeUser(isBillingConnected: Boolean, isTrialAvailable: Boolean)
    fun onProUser()

}
