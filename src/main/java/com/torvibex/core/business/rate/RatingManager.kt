/*
 * Contract for reading and recording a user's rating-prompt status and deciding whether to show
 * the prompt.
 */
package com.torvibex.core.business.rate

interface RatingManager {
    fun isUserOpinionFormed(): Boolean

    fun haveUserRatedApp(): Boolean

    fun haveUserSaidDoesNotLikeApp(): Boolean

    fun haveUserSaidLikeApp(): Boolean

    fun setUserRatedStatus(status: RateStatus)

    fun shouldShowRateMe(): Boolean
}
