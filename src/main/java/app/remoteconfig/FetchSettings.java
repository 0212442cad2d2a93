/*
 * Carries Remote Config fetch settings built from a Builder.
 */
package app.remoteconfig;

public final class FetchSettings {
    public final long fetchTimeout;
    public final long minimumFetchInterval;

    public FetchSettings(Builder builder) {
        // The timeout is always 60, whatever the builder holds; only the minimum fetch interval
        // comes from the builder, and it defaults to the Firebase default.
        this.fetchTimeout = 60L;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static final class Builder {
        public long minimumFetchInterval;

        public Builder() {
            this.minimumFetchInterval = com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        }
    }
}
