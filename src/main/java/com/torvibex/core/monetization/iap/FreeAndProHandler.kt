/*
 * Extends the checker with a price getter and a purchase starter for each pro SKU, a currency
 * value and a purchase hook.
 */
package com.torvibex.core.monetization.iap

interface FreeAndProHandler : FreeAndProChecker {

    fun getProMonthlySkuPrice(): String
    fun getProYearlySkuPrice(): String
    fun getProYearlyDiscountSkuPrice(): String
    fun getProLifetimeSkuPrice(): String

    fun getCurrencySign(): String

    fun onProPurchased()

    fun buyProMonthly()
    fun buyProYearly()
    fun buyProYearlyDiscount()
    fun buyProLifetime()

}
