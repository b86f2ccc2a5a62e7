/*
 * Supplies the feedback recipient, subject and hint by loading string resources through the
 * inherited getString helper.
 */
package com.torvibex.squaredroid.business.marketing;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;
import com.torvibex.core.business.string.FeedbackTextProvider;
import com.torvibex.squaredroid.R;

public class AppFeedbackTextProvider extends TextProviderDelegate implements FeedbackTextProvider {

    @Override public String getFeedbackReceiver() {
        return getString(R.string.feedback_receiver);
    }

    @Override public String getFeedbackSubject() {
        return getString(R.string.feedback_subject_regular_email);
    }

    @Override public String getFeedbackHint() {
        return getString(R.string.feedback_hint);
    }
}
