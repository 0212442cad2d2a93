package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Remote Config's fetch handler (com.google.firebase:firebase-config), which
 * the registry does not serve. Only the members the app uses. There is no remote config server: a
 * fetch answers from the fetched cache while it is within the minimum fetch interval, else fails
 * and records the failure.
 */
public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);

    private final Executor executor;
    private final ConfigCacheClient fetchedConfigsCache;
    private final ConfigMetadataClient frcMetadata;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache, ConfigMetadataClient frcMetadata) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.frcMetadata = frcMetadata;
    }

    /** Fetches with the minimum fetch interval stored in the metadata. */
    public Task<FetchResponse> fetch() {
        return fetch(frcMetadata.getMinimumFetchIntervalInSeconds());
    }

    public Task<FetchResponse> fetch(long minimumFetchIntervalInSeconds) {
        return fetchedConfigsCache.get().continueWithTask(executor, cachedTask -> {
            Date now = new Date();
            Date lastFetch = frcMetadata.getLastSuccessfulFetchTime();
            if (cachedTask.isSuccessful() && !lastFetch.equals(ConfigMetadataClient.LAST_FETCH_TIME_NO_FETCH_YET)
                    && now.before(new Date(lastFetch.getTime() + TimeUnit.SECONDS.toMillis(minimumFetchIntervalInSeconds)))) {
                return Tasks.forResult(new FetchResponse(cachedTask.getResult()));
            }
            frcMetadata.updateLastFetchAsFailed();
            return Tasks.forException(new FirebaseRemoteConfigException("No remote config server is available"));
        });
    }

    /** The outcome of one fetch, handed on as a task's result. */
    public static class FetchResponse {
        private final ConfigContainer fetchedConfigs;

        public FetchResponse(ConfigContainer fetchedConfigs) {
            this.fetchedConfigs = fetchedConfigs;
        }

        /** The container the fetch gave; null when the cache held none. */
        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
