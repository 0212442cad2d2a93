package app.callbacks2;

/**
 * The event store's database schema: events, their metadata and payloads, transport contexts,
 * dropped-event counts and the metrics upload state.
 */
public final class EventStoreSchema {
    /** The schema version the store's database is created at and migrated up to. */
    public static final int VERSION = 5;

    private EventStoreSchema() {
    }
}
