/*
 * Runnable that, when run, throws NullPointerException if the holder's callback is null, but only
 * while the holder still points at the executor instance captured at construction.
 */
package app.location;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class ExecutorNullCheckTask implements Runnable {
    public final ChangesetHandler.ExecutorCallbackHolder holder;

    public final Executor executor;

    @Override // java.lang.Runnable
    public final void run() {
        ChangesetHandler.ExecutorCallbackHolder holder = this.holder;
        Executor executor = this.executor;
        // Only checks the callback while the holder still uses this executor
        if (holder.executor == executor) {
            Objects.requireNonNull(holder.callback);
        }
    }

    /**
     * The variant argument is neither stored nor read; only holder and executor are kept.
     */
    public ExecutorNullCheckTask(ChangesetHandler.ExecutorCallbackHolder holder, Executor executor, int variant) {
        this.holder = holder;
        this.executor = executor;
    }
}
