/*
 * Adds prices, a currency code and purchase launching on top of the pro status checks. Received
 * SKU details fill maps held in the companion, which the price getters and buy methods read.
 * Readiness also waits for details of every pro SKU.
 */
package com.torvibex.core.monetization.iap.fragment

import android.text.TextUtils
import android.util.Log

import com.android.billingclient.api.SkuDetails
import com.torvibex.core.monetization.iap.FreeAndProHandler

abstract class CorePurchaseProHelper : CoreProHelper(), FreeAndProHandler {

    companion object {
        /**
         * These maps live in the companion, so all instances share them and refresh does not clear
         * them.
         */
        private val proSkuPriceMap = mutableMapOf<String, String>()
        private val proSkuDetailsMap = mutableMapOf<String, SkuDetails?>()
    }

    private var currencyCode: String = ""

    private fun isItProSku(sku: String): Boolean =
        getProMonthlySku() == sku
                || getProYearlySku() == sku
                || getProYearlyDiscountSku() == sku
                || getProLifetimeSku() == sku

    override fun onProPurchased() {
        // to be overridden
    }

    override fun areAllProSkuStatusReceived(): Boolean =
        super.areAllProSkuStatusReceived() &&
            proSkuDetailsMap.contains(getProMonthlySku())
                && proSkuDetailsMap.contains(getProYearlySku())
                && proSkuDetailsMap.contains(getProYearlyDiscountSku())
                && proSkuDetailsMap.contains(getProLifetimeSku())

    /**
     * The !! throws if details for this SKU have not arrived yet, so call only after
     * onSkuDetailsReceived for it.
     */
    final override fun getProMonthlySkuPrice(): String {
        return proSkuPriceMap[getProMonthlySku()]!!
    }

    final override fun getProYearlySkuPrice(): String {
        return proSkuPriceMap[getProYearlySku()]!!
    }

    final override fun getProYearlyDiscountSkuPrice(): String {
        return proSkuPriceMap[getProYearlyDiscountSku()]!!
    }

    override fun getProLifetimeSkuPrice(): String {
        return proSkuPriceMap[getProLifetimeSku()]!!
    }

    /**
     * Does not call super, so no per-SKU purchase status checks are issued here, unlike the
     * parent.
     */
    override fun onBillingConnected() {
        getSkuDetails(getProMonthlySku(), true)
        getSkuDetails(getProYearlySku(), true)
        getSkuDetails(getProYearlyDiscountSku(), true)
        getSkuDetails(getProLifetimeSku(), false)

        checkPreviousPurchaseStatus(getProYearlySku())
        checkPreviousPurchaseStatus(getProYearlyDiscountSku())
    }

    final override fun buyProMonthly() {
        buy(proSkuDetailsMap[getProMonthlySku()])
    }

    final override fun buyProYearly() {
        buy(proSkuDetailsMap[getProYearlySku()])
    }

    final override fun buyProYearlyDiscount() {
        buy(proSkuDetailsMap[getProYearlyDiscountSku()])
    }

    final override fun buyProLifetime() {
        buy(proSkuDetailsMap[getProLifetimeSku()])
    }

    /**
     * Marks the SKU as owned and tells the listener at once, without posting through the handler.
     * SKUs that are not pro are ignored.
     */
    final override fun onPurchaseConfirmed(sku: String) {
        if (isItProSku(sku)) {
            proSkuStatusMap[sku] = true
            listener?.onProUser()
        }
    }

    override fun onPurchaseCanceledByUser(sku: String) {
        // to be overridden
    }

    override fun onPurchaseFailed(sku: String, errorMessage: String) {
        // to be overridden
    }

    /**
     * Does not check readiness itself. New details count on the next status answer.
     */
    final override fun onSkuDetailsReceived(sku: String, skuDetails: SkuDetails) {
        Log.i("GooglePlayBilling", "received details for $sku")
        // Stores originalPrice rather than any introductory price.
        proSkuPriceMap[sku] = skuDetails.originalPrice
        proSkuDetailsMap[sku] = skuDetails
        // Only the first SKU to arrive sets the code. For example, if it is EUR, it stays EUR even
        // if a later SKU reports USD.
        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = skuDetails.priceCurrencyCode
        }
    }

    /**
     * Returns the currency code, not a symbol, and it is empty until details arrive.
     */
    override fun getCurrencySign(): String =
        currencyCode

}
