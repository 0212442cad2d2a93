/*
 * Keeps the executor, event store, scheduler and synchronization guard together in one immutable
 * object, as built by ComponentsFactory.get().
 */
package app.callbacks;

import app.callbacks2.EventStore;

import java.util.concurrent.Executor;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RuntimeComponents {

    public final Executor executor;

    public final EventStore store;

    public final Scheduler scheduler;

    /**
     * The field is named client but holds the synchronizer passed to the constructor.
     */
    public final SynchronizationGuard client;

    public RuntimeComponents(
            Executor executor,
            EventStore sqLiteEventStore,
            Scheduler workScheduler,
            SynchronizationGuard synchronizer) {
        this.executor = executor;
        this.store = sqLiteEventStore;
        this.scheduler = workScheduler;
        this.client = synchronizer;
    }

}
