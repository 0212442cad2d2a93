/*
 * Base for the fused and platform providers. Subclasses start continuous updates, request a
 * one-shot fix and stop updates, and the consumer is held here in volatile fields that callback
 * threads can read.
 */
package app.location2;

import app.recording.LocationListenerAdapter;
import app.recording2.LocationAccuracy;

public abstract class LocationProviderBase {
    public volatile LocationConsumer listener;
    public volatile LocationListenerAdapter wrappedListener;

    public enum ProviderType {
        FUSED_LOCATION,
        LOCATION_MANAGER
    }

    public abstract void removeUpdates();

    public abstract void requestSingleUpdate();

    public abstract void requestUpdates(LocationAccuracy locationAccuracy, long intervalMillis, float minDistance);

    /**
     * A null consumer clears both fields; otherwise a new adapter wraps it.
     */
    public final void setListener(LocationConsumer listener) {
        this.listener = listener;
        if (listener == null) {
            this.wrappedListener = null;
        } else {
            this.wrappedListener = new LocationListenerAdapter(listener);
        }
    }
}
