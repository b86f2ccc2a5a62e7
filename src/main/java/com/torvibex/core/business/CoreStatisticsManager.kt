/*
 * Default StatisticsManager whose setUserProperty ignores every property and value; subclasses may
 * override it.
 */
package com.torvibex.core.business

open class CoreStatisticsManager(val localKeyStorage: LocalKeyStorage) :
    StatisticsManager {
    override fun setUserProperty(property: String, value: String) {
        // Does nothing by default
    }
}
