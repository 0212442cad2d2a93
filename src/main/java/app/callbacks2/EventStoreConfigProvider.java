/*
 * Provider that hands out EventStoreConfigBase.DEFAULT on every call; Holder keeps one shared
 * instance.
 */
package app.callbacks2;

import java.util.Objects;

import javax.inject.Provider;

public final class EventStoreConfigProvider implements Provider {
    @Override
    public final Object get() {
        EventStoreConfig config = EventStoreConfigBase.DEFAULT;
        // Fails fast with a NullPointerException if the default constant is null.
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }

    public static final class Holder {
        public static final EventStoreConfigProvider INSTANCE = new EventStoreConfigProvider();
    }
}
