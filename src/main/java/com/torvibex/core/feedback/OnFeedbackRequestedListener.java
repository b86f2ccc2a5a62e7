/*
 * Single no-argument callback that signals a feedback request.
 */
package com.torvibex.core.feedback;

public interface OnFeedbackRequestedListener {
    void onFeedbackRequested();
}
