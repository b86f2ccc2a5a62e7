/*
 * Enumerates the answers a user can give to a rating prompt, each with the integer id that gets
 * stored.
 */
package com.torvibex.core.business.rate

enum class RateStatus private constructor(var id: Int) {
    NOT_ANSWERED(0),
    RATED(1),
    REFUSED_TO_RATE(2),
    DO_NOT_LIKE_APP(3),
    LIKE_APP(4);

    companion object {
        /**
         * Searches values() in order; an id with no match, such as 7, throws
         * IllegalArgumentException.
         */
        fun fromId(id: Int): RateStatus {
            for (status in values()) {
                if (status.id == id) {
                    return status
                }
            }
            throw IllegalArgumentException("Item with id=$id not found")
        }
    }
}
