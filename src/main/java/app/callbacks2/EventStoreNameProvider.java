/*
 * Provider that returns the same fixed event store name string on every call; Holder keeps one
 * shared instance.
 */
package app.callbacks2;

import javax.inject.Provider;

public final class EventStoreNameProvider implements Provider {
    @Override
    public final Object get() {
        return "com.google.android.datatransport.events";
    }

    public static final class Holder {
        public static final EventStoreNameProvider INSTANCE = new EventStoreNameProvider();
    }
}
