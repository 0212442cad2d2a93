package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

/**
 * Stand-in for Firebase Crashlytics' AnalyticsEventLogger, which the registry does not serve:
 * the member the app implements.
 */
public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
