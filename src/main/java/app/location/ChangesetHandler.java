package app.location;

import java.util.concurrent.Executor;

/**
 * Holders pairing a SatelliteStatus listener with the executor its status updates are posted to.
 * A task posted to an executor delivers only while its holder still uses that executor, so
 * replacing executor (or setting it to null) drops the updates already posted.
 */
public final class ChangesetHandler {

    private ChangesetHandler() {
    }

    /**
     * Receives GNSS statuses (GnssStatusDispatchTask) and start/stop events
     * (LocationListenerNullCheckTask).
     */
    public static final class LocationCallbackHolder {
        public final SatelliteStatus.SatelliteStatusListener callback;
        public volatile Executor executor;

        public LocationCallbackHolder(SatelliteStatus.SatelliteStatusListener callback, Executor executor) {
            this.callback = callback;
            this.executor = executor;
        }
    }

    /**
     * Receives legacy GPS statuses (MultiTaskRunnable) and start/stop events
     * (ExecutorNullCheckTask).
     */
    public static final class ExecutorCallbackHolder {
        public final SatelliteStatus.SatelliteStatusListener callback;
        public volatile Executor executor;

        public ExecutorCallbackHolder(SatelliteStatus.SatelliteStatusListener callback, Executor executor) {
            this.callback = callback;
            this.executor = executor;
        }
    }
}
