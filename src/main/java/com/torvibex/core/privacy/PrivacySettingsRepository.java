/*
 * Declares reads and writes for analytics and crash-reporting consent, plus a one-way mark that
 * the privacy screen was shown.
 */
package com.torvibex.core.privacy;

public interface PrivacySettingsRepository {

    boolean getAnalyticsConsent();

    void setAnalyticsConsent(boolean enabled);

    boolean getCrashlyticsConsent();

    void setCrashlyticsConsent(boolean enabled);

    boolean wasPrivacyScreenShown();

    void setPrivacyScreenWasShown();
}
