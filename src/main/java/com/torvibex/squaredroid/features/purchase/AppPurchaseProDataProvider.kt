/*
 * Supplies the Pro purchase screen's texts and feature list from app string resources, satisfying
 * PurchaseProDataProvider. Nothing is cached: every property read and method call goes back to
 * Resources. Prices arrive already formatted as strings and are inserted into the resource
 * templates.
 */
package com.torvibex.squaredroid.features.purchase

import android.content.res.Resources
import com.torvibex.squaredroid.R

internal class AppPurchaseProDataProvider(private val res: Resources) : PurchaseProDataProvider {
    override val title: String
        get() = res.getString(R.string.pro_title)

    override val titleDiscount: String
        get() = res.getString(R.string.pro_title_discount)

    override val secondary: String
        get() = res.getString(R.string.pro_secondary)

    override fun getYearlyButtonText(price: String): String = res.getString(R.string.pro_yearly_button)
    /**
     * The no-trial yearly button label formats the price into its template.
     */
    override fun getYearlyButtonTextNoTrial(price: String): String = res.getString(R.string.pro_yearly_description_no_trial, price)

    override fun getYearlyDescriptionText(price: String): String = res.getString(R.string.pro_yearly_description, price)
    override fun getYearlyDescriptionDiscountText(fullPrice: String): String = res.getString(R.string.pro_yearly_description_discount, fullPrice)

    override fun getMonthlyButtonText(price: String): String = res.getString(R.string.pro_monthly_button, price)

    override fun getLifetimeButtonText(price: String): String = res.getString(R.string.pro_lifetime_button, price)

    /**
     * The discount flag only picks which badge string comes back, e.g. true gives the discount
     * badge.
     */
    override fun getYearlyBadgeText(discount: Boolean): String = if (discount) {
        res.getString(R.string.pro_yearly_discount_badge)
    } else {
        res.getString(R.string.pro_yearly_badge)
    }

    /**
     * The four prices fill the template's arguments in exactly this order, so parameters and
     * resource placeholders must be reordered together.
     */
    override fun getTermsOfSubscription(monthlyPrice: String, yearlyPrice: String, discountYearlyPrice: String, lifetimePrice: String): String {
        return res.getString(R.string.pro_terms_of_subscription, monthlyPrice, yearlyPrice, discountYearlyPrice, lifetimePrice)
    }

    /**
     * Builds a fresh list on each read, so callers may change it without touching later reads. The
     * first five entries pass true as the third ProFeature argument and the remaining six leave it
     * out. List order is kept, and PurchaseProFeatureAdapter binds items by position.
     */
    override val features: ArrayList<ProFeature>
        get() = arrayListOf<ProFeature>().apply {
            add(ProFeature(R.drawable.feature_dev_support, R.string.pro_feature_dev_support, true))
            add(ProFeature(R.drawable.feature_ad_free, R.string.pro_feature_ad_free, true))

            add(ProFeature(R.drawable.feature_soft_shadow, R.string.pro_feature_soft_shadow, true))
            add(ProFeature(R.drawable.feature_round_corners, R.string.pro_feature_rounded_corners, true))
            add(ProFeature(R.drawable.feature_bulk, R.string.pro_feature_bulk, true))

            add(ProFeature(R.drawable.feature_no_watermark, R.string.pro_feature_no_watermark))
            add(ProFeature(R.drawable.feature_complimentary_colors, R.string.pro_feature_complimentary_colors))
            add(ProFeature(R.drawable.feature_blur, R.string.pro_feature_blur_bg))
            add(ProFeature(R.drawable.feature_gradient, R.string.pro_feature_gradient))
            add(ProFeature(R.drawable.feature_color_wheel, R.string.pro_feature_color_pick_wheel))
            add(ProFeature(R.drawable.feature_aspect_ratios, R.string.pro_feature_aspect_ratios))
        }
}
