/*
 * Supplies TransportRuntime instances from seven injected providers and two fixed time sources.
 * The constructor stores the injected providers and sets the wall-clock and uptime sources to
 * their companion singletons. Each get() call resolves all nine and builds a new TransportRuntime,
 * so the result is shared only if the caller caches it.
 */
package app.callbacks;

import android.content.Context;

import app.callbacks2.EventStore;
import app.callbacks2.SchedulerConfig;

import backend.Clock;

import javax.inject.Provider;

import java.util.concurrent.Executor;

import sync.Client;

import time.TimeSource;
import time.UptimeTimeSource;
import time.WallTimeSource;

public final class RuntimeComponentsFactory implements Provider {

    public final Provider<Context> contextProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<EventStore> storeProvider;
    public final Provider<Scheduler> schedulerProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<Client> clientProvider;
    public final Provider<TimeSource> wallClockProvider;
    public final Provider<TimeSource> uptimeClockProvider;
    public final Provider<SchedulerConfig> configProvider;

    public RuntimeComponentsFactory(
            Provider contextProvider, Provider clockProvider, Provider storeProvider,
            Provider schedulerProvider, Provider executorProvider, Provider clientProvider,
            Provider configProvider) {
        // These two time sources are not injected, so every instance uses the same wall-clock and
        // uptime singletons.
        WallTimeSource wallClock = WallTimeSource.Companion.INSTANCE;
        UptimeTimeSource uptimeClock = UptimeTimeSource.Companion.INSTANCE;

        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.executorProvider = executorProvider;
        this.clientProvider = clientProvider;
        this.wallClockProvider = wallClock;
        this.uptimeClockProvider = uptimeClock;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        final Context context = this.contextProvider.get();
        final Clock clock = this.clockProvider.get();
        final EventStore eventStore = this.storeProvider.get();
        final Scheduler scheduler = this.schedulerProvider.get();
        final Executor executor = this.executorProvider.get();
        final Client client = this.clientProvider.get();
        // The values are passed in this order: context, clock, store, scheduler, executor, client,
        // wall clock, uptime clock, config.
        final TimeSource wallClock = this.wallClockProvider.get();
        final TimeSource uptimeClock = this.uptimeClockProvider.get();
        final SchedulerConfig config = this.configProvider.get();
        return new TransportRuntime(context, clock, eventStore, scheduler,
                executor, client, wallClock, uptimeClock, config);
    }

}
