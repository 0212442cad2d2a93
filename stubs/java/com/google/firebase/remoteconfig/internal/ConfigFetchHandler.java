package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Remote Config's fetch handler (com.google.firebase:firebase-config), which
 * the registry does not serve. Only the default minimum fetch interval the app reads.
 */
public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);
}
