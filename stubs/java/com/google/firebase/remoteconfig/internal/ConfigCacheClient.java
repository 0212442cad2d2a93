package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Remote Config's in-memory cache in front of a ConfigStorageClient
 * (com.google.firebase:firebase-config), which the registry does not serve. Only the members the
 * app reads.
 */
public class ConfigCacheClient {
    public final ConfigStorageClient storageClient;
    public Task<ConfigContainer> cachedContainerTask;

    public ConfigCacheClient(ConfigStorageClient storageClient) {
        this.storageClient = storageClient;
    }
}
