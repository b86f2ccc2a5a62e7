/*
 * Bases rating-prompt decisions on the saved-files count from StatisticsRepository, while
 * CoreRateManager keeps the rate status in RateStatusStorage.
 */
package com.torvibex.squaredroid.business.marketing

import com.torvibex.core.business.rate.CoreRateManager
import com.torvibex.core.business.rate.RateStatus
import com.torvibex.core.business.rate.RateStatusStorage

class AppRateManager(
    rateStatusStorage: RateStatusStorage,
    private val statisticsRepository: StatisticsRepository
) : CoreRateManager(rateStatusStorage) {

    private fun wasRateStatusReset(): Boolean {
        return statisticsRepository.wasRateStatusReset()
    }

    /**
     * The opinion counts as formed once the count reaches 2, for example after the second saved
     * file.
     */
    override fun isUserOpinionFormed(): Boolean {
        return statisticsRepository.getSavedFilesCount() >= FILES_SAVED_COUNT_FOR_RATING_PROMPT
    }

    /**
     * True from 6 saved files on, but only while the repository reports no earlier reset.
     */
    fun needToResetRateStatus(): Boolean {
        val savedFilesCount: Int = statisticsRepository.getSavedFilesCount()
        return savedFilesCount >= FILES_SAVED_COUNT_FOR_RESET
                && !wasRateStatusReset()
    }

    /**
     * Puts the stored status back to NOT_ANSWERED, then records the reset so needToResetRateStatus
     * returns false afterwards.
     */
    fun resetRateStatus() {
        setUserRatedStatus(RateStatus.NOT_ANSWERED)
        statisticsRepository.setRateStatusReset()
    }

    companion object {

        const val FILES_SAVED_COUNT_FOR_RATING_PROMPT = 2
        const val FILES_SAVED_COUNT_FOR_RESET = 6
    }
}
