/*
 * Abstraction over error, event and user-property reporting, with switches that turn analytics
 * collection and crash reporting on or off.
 */
package com.torvibex.core.analytics;

import java.util.Map;

public interface AnalyticsTracker {

    void logError(String description, Exception e);

    void logEvent(String event);

    void logEvent(String event, Map<String, String> params);

    void setAnalyticsEnabled(boolean enabled);

    void setCrashReportsEnabled(boolean enabled);

    void setUserProperty(String propertyName, String value);

}
