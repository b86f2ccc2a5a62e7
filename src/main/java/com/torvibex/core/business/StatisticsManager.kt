/*
 * Contract for recording a named user property as a string value.
 */
package com.torvibex.core.business

interface StatisticsManager {
    fun setUserProperty(property: String, value: String)
}
