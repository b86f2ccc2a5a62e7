/*
 * Answers rating-prompt questions from the one RateStatus kept in RateStatusStorage, leaving only
 * isUserOpinionFormed to subclasses. Each check reads storage again, so a status passed to
 * setUserRatedStatus affects the next call.
 */
package com.torvibex.core.business.rate

abstract class CoreRateManager constructor(private val rateStatusStorage: RateStatusStorage) : RatingManager {
    abstract override fun isUserOpinionFormed(): Boolean

    override fun haveUserRatedApp(): Boolean {
        return rateStatusStorage.userRateStatus == RateStatus.RATED
    }

    override fun haveUserSaidDoesNotLikeApp(): Boolean {
        return rateStatusStorage.userRateStatus == RateStatus.DO_NOT_LIKE_APP
    }

    override fun haveUserSaidLikeApp(): Boolean {
        return rateStatusStorage.userRateStatus == RateStatus.LIKE_APP
    }

    override fun setUserRatedStatus(status: RateStatus) {
        rateStatusStorage.userRateStatus = status
    }

    /**
     * True only when opinion is formed and the stored status is neither RATED nor DO_NOT_LIKE_APP,
     * so NOT_ANSWERED, REFUSED_TO_RATE and LIKE_APP still allow the prompt.
     */
    override fun shouldShowRateMe(): Boolean {
        return isUserOpinionFormed() && !(haveUserRatedApp() || haveUserSaidDoesNotLikeApp())
    }
}
