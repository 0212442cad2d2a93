package com.google.firebase.remoteconfig.internal;

import java.util.Date;

/**
 * Stand-in for Firebase Remote Config's fetch metadata store (com.google.firebase:firebase-config),
 * which the registry does not serve. It keeps the fetch interval and the last fetch's status and
 * time in memory.
 */
public class ConfigMetadataClient {
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final int LAST_FETCH_STATUS_THROTTLED = 2;
    public static final Date LAST_FETCH_TIME_NO_FETCH_YET = new Date(-1L);

    private long minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private Date lastSuccessfulFetchTime = LAST_FETCH_TIME_NO_FETCH_YET;

    public synchronized long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public synchronized void setMinimumFetchIntervalInSeconds(long seconds) {
        minimumFetchIntervalInSeconds = seconds;
    }

    public synchronized int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public synchronized Date getLastSuccessfulFetchTime() {
        return lastSuccessfulFetchTime;
    }

    public synchronized void updateLastFetchAsSuccessfulAt(Date fetchTime) {
        lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        lastSuccessfulFetchTime = fetchTime;
    }

    public synchronized void updateLastFetchAsFailed() {
        lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
    }

    public synchronized void updateLastFetchAsThrottled() {
        lastFetchStatus = LAST_FETCH_STATUS_THROTTLED;
    }
}
