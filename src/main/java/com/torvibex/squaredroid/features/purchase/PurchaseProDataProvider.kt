/*
 * Defines the texts and features the Pro purchase screen needs, keeping resource lookups out of
 * the screen; price arguments are already formatted strings.
 */
package com.torvibex.squaredroid.features.purchase

interface PurchaseProDataProvider {
    val title: String

    val titleDiscount: String

    val secondary: String

    val features: List<ProFeature>

    fun getYearlyButtonText(price: String): String
    fun getYearlyButtonTextNoTrial(price: String): String

    fun getYearlyDescriptionText(price: String): String
    fun getYearlyDescriptionDiscountText(fullPrice: String): String

    fun getMonthlyButtonText(price: String): String

    fun getLifetimeButtonText(price: String): String

    fun getYearlyBadgeText(discount: Boolean): String

    /**
     * Prices are passed in a fixed order: monthly, yearly, discounted yearly, lifetime.
     */
    fun getTermsOfSubscription(monthlyPrice: String, yearlyPrice: String, discountYearlyPrice: String, lifetimePrice: String): String
}
