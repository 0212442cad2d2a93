/*
 * An abstract Disposable that links a task's runnable to the Future an executor returns, held in
 * an AtomicReference. setFuture stores the future unless one of two shared marker FutureTasks is
 * already there; the markers are compared by identity and stand for the two terminal states.
 * dispose swaps in the cancelled marker and cancels the stored future, interrupting only when it
 * is called from a thread other than runner. isDisposed reports true for either marker.
 */
package rx.schedulers;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {

    // region Properties

    public static final FutureTask<Void> disposedMarker;

    public static final FutureTask<Void> cancelledMarker;

    /**
     * Compared with the calling thread, so that a task disposing itself is not interrupted.
     */
    public Thread runner;

    public final Runnable runnable;

    // endregion

    // region Class methods

    static {
        Runnable emptyRunnable = Functions.EMPTY_RUNNABLE;
        disposedMarker = new FutureTask<>(emptyRunnable, null);
        cancelledMarker = new FutureTask<>(emptyRunnable, null);
    }

    // endregion

    // region Constructors

    public FutureDisposable(Runnable runnable) {
        this.runnable = runnable;
    }

    // endregion

    // region Instance methods

    public final void setFuture(Future<?> future) {
        Future<?> current;
        do {
            current = get();
            if (current == disposedMarker) {
                return;
            }
            if (current == cancelledMarker) {
                // dispose came before the future existed, so the new future is cancelled here
                // instead of being stored.
                future.cancel(this.runner != Thread.currentThread());
                return;
            }
        } while (!compareAndSet(current, future));
    }

    @Override
    public final void dispose() {
        Future<?> future = get();
        if (future != disposedMarker) {
            FutureTask<Void> futureTask = cancelledMarker;
            // When no future was set yet, the swap still stores the cancelled marker, so a later
            // setFuture cancels its future.
            if (future == futureTask || !compareAndSet(future, futureTask) || future == null) {
                return;
            }
            future.cancel(this.runner != Thread.currentThread());
        }
    }

    @Override
    public final boolean isDisposed() {
        Future future = get();
        return future == disposedMarker || future == cancelledMarker;
    }

    // endregion

}
