/*
 * Contract for storing saved-file counters and whether the bulk hint has been shown.
 */
package com.torvibex.squaredroid.business.marketing

interface SqdrStatisticsRepository {

    fun getSavedFilesCount(): Int

    fun getSavedFilesCountFromV285(): Int

    fun increaseSavedFilesCount()

    fun wasBulkHintShown(): Boolean

    fun setBulkHintShown()
}
