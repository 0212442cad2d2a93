package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's throttled-fetch exception (com.google.firebase:firebase-config),
 * which the registry does not serve.
 */
public class FirebaseRemoteConfigFetchThrottledException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigFetchThrottledException(String message) {
        super(message);
    }
}
