package com.google.firebase.crashlytics;

import com.google.firebase.inject.Provider;

/**
 * Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy (com.google.firebase:firebase-crashlytics),
 * which the registry does not serve: it keeps the analytics connector's provider once that is
 * available.
 */
public class AnalyticsDeferredProxy {
    private Provider<?> analyticsConnector;

    public synchronized void onAnalyticsConnectorAvailable(Provider<?> provider) {
        analyticsConnector = provider;
    }
}
