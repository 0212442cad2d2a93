package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's exception (com.google.firebase:firebase-config), which the
 * registry does not serve.
 */
public class FirebaseRemoteConfigException extends com.google.firebase.FirebaseException {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
