/*
 * Concrete EventRecord holding the id, transport context and event in public final fields, with
 * value-based equality and hashing over all three.
 */
package app.callbacks2;

import java.util.Objects;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public final class PersistedEvent extends EventRecord {
  public final long id;
  public final TransportContext transportContext;
  public final EventInternal event;
  public PersistedEvent(
      long id,
      TransportContext transportContext,
      EventInternal event) {
    this.id = id;
    // Context and event must be non-null, which lets equals and hashCode call methods on them
    // without null checks.
    Objects.requireNonNull(transportContext, "Null transportContext");
    this.transportContext = transportContext;
    Objects.requireNonNull(event, "Null event");
    this.event = event;
  }
  @Override
  public long getId() {
    return id;
  }
  @Override
  public TransportContext getTransportContext() {
    return transportContext;
  }
  @Override
  public EventInternal getEvent() {
    return event;
  }
  @Override
  public String toString() {
    return "PersistedEvent{"
        + "id="
        + id
        + ", "
        + "transportContext="
        + transportContext
        + ", "
        + "event="
        + event
        + "}";
  }
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any EventRecord through its getters, so different EventRecord implementations with
    // the same id, context and event compare equal.
    if (o instanceof EventRecord) {
      EventRecord that = (EventRecord) o;
      return (this.id == that.getId())
          && this.transportContext.equals(that.getTransportContext())
          && this.event.equals(that.getEvent());
    }
    return false;
  }
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The id's high and low 32 bits are XORed before the cast, so ids 1 and 1L<<32 contribute the
    // same value here.
    h$ ^= (int) ((id >>> 32) ^ id);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }

}
