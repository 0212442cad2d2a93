package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's value type (com.google.firebase:firebase-config), which the
 * registry does not serve.
 */
public interface FirebaseRemoteConfigValue {
    boolean asBoolean();

    String asString();

    int getSource();
}
