/*
 * Exposes the four pro SKU ids and a refresh, and reports status to a FreeAndProCallback listener.
 */
package com.torvibex.core.monetization.iap

import com.torvibex.core.base.WithListener

interface FreeAndProChecker : WithListener<FreeAndProCallback> {

    fun getProMonthlySku(): String

    fun getProYearlySku(): String

    fun getProYearlyDiscountSku(): String

    fun getProLifetimeSku(): String

    fun refresh()

}
