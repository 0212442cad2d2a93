/*
 * Contract for a closeable store of events keyed by transport context. persist returns a record,
 * loadEvents returns records per context, and recordSuccess or recordFailure report how delivery
 * went. A next call time and a pending flag are also kept per context.
 */
package app.callbacks2;

import java.io.Closeable;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface EventStore extends Closeable {
    EventRecord persist(TransportContext transportContext, EventInternal event);
    void recordFailure(Iterable<EventRecord> events);
    boolean hasPendingEvents(TransportContext transportContext);

    Iterable<TransportContext> loadActiveContexts();

    int cleanUp();

    Iterable<EventRecord> loadEvents(TransportContext transportContext);

    void recordNextCallTime(TransportContext transportContext, long nextCallTime);

    void recordSuccess(Iterable<EventRecord> events);

    long getNextCallTime(TransportContext transportContext);
}
