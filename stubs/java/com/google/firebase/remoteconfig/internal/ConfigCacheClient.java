package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config's in-memory cache in front of a ConfigStorageClient
 * (com.google.firebase:firebase-config), which the registry does not serve. Only the members the
 * app uses. The container is kept in memory only.
 */
public class ConfigCacheClient {
    public final ConfigStorageClient storageClient;
    public Task<ConfigContainer> cachedContainerTask;

    public ConfigCacheClient(ConfigStorageClient storageClient) {
        this.storageClient = storageClient;
    }

    /** The cached container; a task holding null when none has been put. */
    public synchronized Task<ConfigContainer> get() {
        if (cachedContainerTask == null) {
            cachedContainerTask = Tasks.forResult(null);
        }
        return cachedContainerTask;
    }

    public synchronized Task<ConfigContainer> put(ConfigContainer configContainer) {
        cachedContainerTask = Tasks.forResult(configContainer);
        return cachedContainerTask;
    }

    public synchronized void clear() {
        cachedContainerTask = Tasks.forResult(null);
    }
}
