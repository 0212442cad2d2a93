package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

/**
 * Stand-in for Firebase Crashlytics' CrashlyticsNativeComponentDeferredProxy
 * (com.google.firebase:firebase-crashlytics), which the registry does not serve: it keeps the
 * native component's provider once that is available.
 */
public class CrashlyticsNativeComponentDeferredProxy {
    private Provider<?> nativeComponent;

    public synchronized void onNativeComponentAvailable(Provider<?> provider) {
        nativeComponent = provider;
    }
}
