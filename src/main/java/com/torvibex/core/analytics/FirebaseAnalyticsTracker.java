/*
 * Sends the tracker calls to Firebase. Errors go to Crashlytics as recorded exceptions, events go
 * both to the Crashlytics log and to Analytics, and user properties are set on both. The
 * constructor reads the consent flags from PrivacyManager once, so later consent changes take
 * effect only through the two set...Enabled methods.
 */
package com.torvibex.core.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torvibex.core.privacy.PrivacyManager;

import java.util.Map;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {

    private final FirebaseCrashlytics crashlytics;
    private final FirebaseAnalytics analytics;

    public FirebaseAnalyticsTracker(Context context, PrivacyManager privacyManager) {
        crashlytics = FirebaseCrashlytics.getInstance();

        crashlytics.setCrashlyticsCollectionEnabled(privacyManager.getCrashlyticsConsent());

        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(privacyManager.getAnalyticsConsent());
    }

    private Bundle mapToBundle(final Map<String, String> params) {
        // Null and empty maps both become a null bundle, so the event is logged with no
        // parameters.
        if (params == null || params.isEmpty()) return null;
        Bundle bundle = new Bundle();
        for (String key : params.keySet()) {
            bundle.putString(key, params.get(key));
        }
        return bundle;
    }

    @Override
    public void logError(String description, Exception e) {
        // There is only one "description" key, so each call overwrites the text left by the
        // previous error.
        crashlytics.setCustomKey("description", description);
        crashlytics.recordException(e);
    }

    @Override
    public void logEvent(String event) {
        // The Bundle cast selects the private overload; a bare null would be ambiguous between the
        // Map and Bundle versions and would not compile.
        logEvent(event, (Bundle) null);
    }

    @Override
    public void setAnalyticsEnabled(boolean enabled) {
        analytics.setAnalyticsCollectionEnabled(enabled);
    }

    @Override
    public void setCrashReportsEnabled(boolean enabled) {
        crashlytics.setCrashlyticsCollectionEnabled(enabled);
    }

    @Override
    public void setUserProperty(String propertyName, String value) {
        crashlytics.setCustomKey(propertyName, value);
        analytics.setUserProperty(propertyName, value);
    }

    @Override
    public void logEvent(String event, Map<String, String> params) {
        logEvent(event, mapToBundle(params));
    }

    private void logEvent(String event, Bundle params) {
        crashlytics.log(event);
        analytics.logEvent(event, params);
    }

}
