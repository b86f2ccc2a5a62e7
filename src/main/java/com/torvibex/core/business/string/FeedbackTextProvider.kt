/*
 * Supplies the subject, hint and receiver strings for a feedback message.
 */
package com.torvibex.core.business.string

interface FeedbackTextProvider {
    val feedbackSubject: String

    val feedbackHint: String

    val feedbackReceiver: String
}
