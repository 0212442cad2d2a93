package com.google.firebase.remoteconfig.internal;

/**
 * Stand-in for Firebase Remote Config's parameter reader (com.google.firebase:firebase-config),
 * which the registry does not serve. The app only hands it on; it holds the caches it reads from.
 */
public class ConfigGetParameterHandler {
    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient activatedConfigsCache, ConfigCacheClient defaultConfigsCache) {
        this.activatedConfigsCache = activatedConfigsCache;
        this.defaultConfigsCache = defaultConfigsCache;
    }
}
