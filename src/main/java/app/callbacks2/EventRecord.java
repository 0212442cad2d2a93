package app.callbacks2;

import com.google.auto.value.AutoValue;

import transport.Event;
import transport.TransportContext;

/**
 * Common view of a stored event. Subclass equality compares through these getters.
 */
@AutoValue
public abstract class EventRecord {

    public abstract long getId();

    public abstract TransportContext getTransportContext();

    public abstract Event getEvent();
}
