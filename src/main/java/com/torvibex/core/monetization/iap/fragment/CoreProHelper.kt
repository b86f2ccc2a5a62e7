/*
 * Decides whether the user is pro or free from the four pro SKUs. On billing connect it asks for
 * each SKU's purchase status and for prior purchases of the two yearly SKUs. Each answer is stored
 * in one of two maps, and readiness is checked again. The result is posted through
 * CoreHandler.handler only after all six answers checked by areAllProSkuStatusReceived are
 * present. refresh empties both maps before onRefresh.
 */
package com.torvibex.core.monetization.iap.fragment

import com.torvibex.core.base.CoreHandler
import com.torvibex.core.monetization.iap.FreeAndProCallback
import com.torvibex.core.monetization.iap.FreeAndProChecker

abstract class CoreProHelper : CoreGooglePlayBillingHelper<FreeAndProCallback>(), FreeAndProChecker {

    /**
     * Protected so subclasses can mark a SKU as owned after a purchase.
     */
    protected val proSkuStatusMap = mutableMapOf<String, Boolean>()
    private val proSkuPreviouslyPurchasedMap = mutableMapOf<String, Boolean>()

    /**
     * A SKU with no answer counts as not owned, since null is not true.
     */
    private fun isPro(): Boolean =
        proSkuStatusMap[getProMonthlySku()] == true ||
        proSkuStatusMap[getProYearlySku()] == true ||
        proSkuStatusMap[getProLifetimeSku()] == true ||
        proSkuStatusMap[getProYearlyDiscountSku()] == true

    /**
     * Only the two yearly SKUs matter: the trial stays available unless either of them was bought
     * before.
     */
    private fun isTrialAvailable(): Boolean =
        !(proSkuPreviouslyPurchasedMap[getProYearlySku()] == true ||
                proSkuPreviouslyPurchasedMap[getProYearlyDiscountSku()] == true)

    protected open fun areAllProSkuStatusReceived() : Boolean =
        proSkuStatusMap.contains(getProMonthlySku())
                && proSkuStatusMap.contains(getProYearlySku())
                && proSkuStatusMap.contains(getProYearlyDiscountSku())
                && proSkuStatusMap.contains(getProLifetimeSku())
                && proSkuPreviouslyPurchasedMap.contains(getProYearlySku())
                && proSkuPreviouslyPurchasedMap.contains(getProYearlyDiscountSku())

    private fun notifyListenerIfReady() {
        // Once ready, every later status answer posts another notification, not just the first
        // one.
        if (areAllProSkuStatusReceived()) {
            CoreHandler.handler.post {
                if (isPro()) {
                    listener?.onProUser()
                } else {
                    listener?.onFreeUser(true, isTrialAvailable())
                }
            }
        }
    }

    override fun onBillingConnected() {
        checkPurchaseStatus(getProLifetimeSku())
        checkPurchaseStatus(getProMonthlySku())
        checkPurchaseStatus(getProYearlySku())
        checkPurchaseStatus(getProYearlyDiscountSku())
        checkPreviousPurchaseStatus(getProYearlySku())
        checkPreviousPurchaseStatus(getProYearlyDiscountSku())
    }

    override fun onBillingFailedToConnect(error: String) {
        super.onBillingFailedToConnect(error)
        // Called directly rather than posted, with billing and trial both reported as false.
        listener?.onFreeUser(false, false)
    }

    override fun onPreviouslyPurchasedStatusCheck(sku: String, status: Boolean) {
        proSkuPreviouslyPurchasedMap[sku] = status
        notifyListenerIfReady()
    }

    override fun onPurchaseStatusCheck(sku: String, status: Boolean) {
        proSkuStatusMap[sku] = status
        notifyListenerIfReady()
    }

    override fun refresh() {
        proSkuStatusMap.clear()
        proSkuPreviouslyPurchasedMap.clear()

        onRefresh()
    }

}
