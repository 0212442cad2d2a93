/*
 * Immutable value carrying a stored event's numeric id, its transport context and its event
 * payload; PersistedEvent supplies the concrete fields.
 */
package app.callbacks2;

import com.google.auto.value.AutoValue;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

@AutoValue
public abstract class EventRecord {

    public abstract long getId();

    public abstract TransportContext getTransportContext();

    public abstract EventInternal getEvent();
}
