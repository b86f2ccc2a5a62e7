/*
 * Pairs each shouldX query with an onX callback for ads, the pro screen and pro discounts.
 */
package com.torvibex.squaredroid.business.marketing

interface MarketingManager {

    fun shouldShowAd(): Boolean

    fun onAdWasShown()

    fun shouldShowProScreen(): Boolean

    fun onProScreenWasShown()

    fun shouldOfferProDiscount(): Boolean

    fun onProDiscountWasOffered()
}
