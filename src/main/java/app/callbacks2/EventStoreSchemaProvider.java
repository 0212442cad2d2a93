/*
 * Provider that returns EventStoreSchema.VERSION on every call, with one shared instance held in
 * Holder.
 */
package app.callbacks2;

import javax.inject.Provider;

public final class EventStoreSchemaProvider implements Provider {
    @Override
    public final Object get() {
        return EventStoreSchema.VERSION;
    }

    public static final class Holder {
        public static final EventStoreSchemaProvider INSTANCE = new EventStoreSchemaProvider();
    }
}
