/*
 * An RxJava Scheduler that runs work on any java.util.concurrent Executor. Direct tasks go
 * straight to the executor, wrapped so they can be disposed. For delayed and periodic work, the
 * executor's own timer is used when it is a ScheduledExecutorService; otherwise the shared
 * single-thread scheduler waits and then hands the task to the executor. Workers from createWorker
 * put their tasks on one lock-free queue that at most one executor run drains at a time, so a
 * worker's tasks run one after another in submission order. A rejected submission goes to
 * RxJavaPlugins.onError, and the caller gets EmptyDisposable.INSTANCE, which reports itself as
 * disposed.
 */
package rx.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ExecutorScheduler extends Scheduler {

    // region Properties

    public static final Scheduler computationScheduler = Schedulers.single();

    public final Executor executor;

    // endregion

    // region Constructors

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    // endregion

    // region Scheduler implementation

    @Override
    public final Disposable scheduleDirect(Runnable runnable) {
        Objects.requireNonNull(runnable, "run is null");
        try {
            // An ExecutorService returns a Future, so the task is wrapped in a ScheduledDirectTask
            // whose future lets dispose cancel it. A plain Executor gets only a
            // CancellableRunnable flag, which skips the task if it is disposed before it starts.
            if (executor instanceof ExecutorService) {
                ScheduledDirectTask interruptibleTask = new ScheduledDirectTask(runnable);
                interruptibleTask.setFuture(((ExecutorService) executor).submit(interruptibleTask));
                return interruptibleTask;
            }
            ExecutorWorker.CancellableRunnable cancellableRunnable = new ExecutorWorker.CancellableRunnable(runnable);
            executor.execute(cancellableRunnable);
            return cancellableRunnable;

        } catch (RejectedExecutionException e) {
            RxJavaPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public final Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit timeUnit) {
        Objects.requireNonNull(runnable, "run is null");
        if (executor instanceof ScheduledExecutorService) {
            try {
                ScheduledDirectTask interruptibleTask = new ScheduledDirectTask(runnable);
                interruptibleTask.setFuture(((ScheduledExecutorService) executor).schedule(interruptibleTask, delay, timeUnit));
                return interruptibleTask;
            } catch (RejectedExecutionException e) {
                RxJavaPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }
        }
        // the executor cannot delay by itself, so another scheduler waits and then hands the task over
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnable);
        // The returned ScheduledRunnable has two slots. timer holds this wait, and workerTimer
        // later holds the executor handle, so disposing the returned object cancels whichever
        // phase is current.
        Disposable delayHandle = computationScheduler.scheduleDirect(new ScheduleTask(scheduledRunnable), delay, timeUnit);
        SequentialDisposable sequentialDisposable = scheduledRunnable.timer;
        Objects.requireNonNull(sequentialDisposable);
        // replace keeps a DISPOSED mark in place. If the task already ran or was disposed before
        // this line, the new wait handle is disposed at once instead of being stored.
        DisposableHelper.replace(sequentialDisposable, delayHandle);
        return scheduledRunnable;
    }

    @Override
    public final Disposable schedulePeriodicallyDirect(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // Only a ScheduledExecutorService can repeat a task by itself. Otherwise the base
        // Scheduler builds the period from repeated delayed schedules on a worker from
        // createWorker.
        if (executor instanceof ScheduledExecutorService) {
            Objects.requireNonNull(runnable, "run is null");
            try {
                ScheduledDirectPeriodicTask periodicTask = new ScheduledDirectPeriodicTask(runnable);
                periodicTask.setFuture(((ScheduledExecutorService) executor).scheduleAtFixedRate(periodicTask, initialDelay, period, timeUnit));
                return periodicTask;
            } catch (RejectedExecutionException e) {
                RxJavaPlugins.onError(e);
                return EmptyDisposable.INSTANCE;
            }
        }
        return super.schedulePeriodicallyDirect(runnable, initialDelay, period, timeUnit);
    }

    @Override
    public final Scheduler.Worker createWorker() {
        // Each worker gets its own queue. Since delayed is false, its queued tasks are
        // CancellableRunnables rather than interruptible ones.
        return new ExecutorWorker(executor, false);
    }

    // endregion

    // region Classes

    public static final class ExecutorWorker extends Scheduler.Worker implements Runnable {

        // region Properties

        public final Executor executor;
        /**
         * When true, tasks are wrapped so that disposing them interrupts them, and they are
         * tracked in tasks; createWorker in this class passes false.
         */
        public final boolean delayed;

        /**
         * Many threads may offer to this queue, but only the single active drain in run() polls
         * it.
         */
        public final MpscLinkedQueue<Runnable> queue;
        public final CompositeDisposable tasks = new CompositeDisposable();
        /**
         * Counts offers that run() has not yet accounted for. Only a rise from 0 submits a drain,
         * so at most one drain per worker is active.
         */
        public final AtomicInteger wip = new AtomicInteger();

        /**
         * volatile, so a dispose on another thread stops the drain at its next check.
         */
        public volatile boolean disposed;

        // endregion

        // region Constructors

        public ExecutorWorker(Executor executor, boolean delayed) {
            this.executor = executor;
            this.queue = new MpscLinkedQueue<>();
            this.delayed = delayed;
        }

        // endregion

        // region Instance methods

        @Override
        public final Disposable schedule(Runnable runnable) {
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            Objects.requireNonNull(runnable, "run is null");
            Disposable task;
            if (this.delayed) {
                InterruptibleRunnable interruptibleTask = new InterruptibleRunnable(runnable, this.tasks);
                this.tasks.add(interruptibleTask);
                task = interruptibleTask;
            } else {
                task = new CancellableRunnable(runnable);
            }
            // Both wrapper types are Runnable as well as Disposable, so the cast only changes the
            // view.
            this.queue.offer((Runnable) task);
            // only the first pending task starts the drain loop on the executor
            if (wip.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException e) {
                    this.disposed = true;
                    this.queue.clear();
                    RxJavaPlugins.onError(e);
                    return EmptyDisposable.INSTANCE;
                }
            }
            return task;
        }

        @Override
        public final Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
            // Example: a delay of 0 or -5 ms takes the immediate path and queues behind earlier
            // tasks.
            if (delay <= 0L) {
                return schedule(runnable);
            }
            if (this.disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // The two handles are nested. periodicHandler is returned and at first holds
            // timedHandler, which will hold the wait. When the wait ends, ReplaceRunnable sets
            // periodicHandler to the queued task's handle, so disposing the returned object
            // cancels either the wait or the queued run, whichever is current.
            SequentialDisposable timedHandler = new SequentialDisposable();
            SequentialDisposable periodicHandler = new SequentialDisposable(timedHandler);
            Objects.requireNonNull(runnable, "run is null");
            io.reactivex.internal.schedulers.ScheduledRunnable delayedTask = new io.reactivex.internal.schedulers.ScheduledRunnable(new ReplaceRunnable(periodicHandler, runnable), this.tasks);

            // Given tasks as its parent and added to it, so disposing the worker also cancels a
            // pending wait.
            this.tasks.add(delayedTask);
            Executor executor = this.executor;
            if (executor instanceof ScheduledExecutorService) {
                try {
                    delayedTask.setFuture(((ScheduledExecutorService) executor).schedule((Callable) delayedTask, delay, timeUnit));
                } catch (RejectedExecutionException e) {
                    this.disposed = true;
                    RxJavaPlugins.onError(e);
                    return EmptyDisposable.INSTANCE;
                }
            } else {
                // The shared scheduler does the waiting. Wrapping its handle in a DisposableFuture
                // lets the ScheduledRunnable cancel that wait the same way it would cancel a real
                // Future.
                Disposable delayHandle = computationScheduler.scheduleDirect(delayedTask, delay, timeUnit);
                delayedTask.setFuture(new DisposableFuture(delayHandle));
            }
            // If the returned handle was disposed in the meantime, replace disposes delayedTask
            // instead of storing it.
            DisposableHelper.replace(timedHandler, delayedTask);
            return periodicHandler;
        }

        @Override
        public final void dispose() {
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
                // Incrementing wip claims the queue. If no drain is active, this thread clears the
                // queue, and no later schedule call starts a drain because the count is no longer
                // rising from 0. If a drain is active, it sees disposed and clears the queue
                // itself.
                if (wip.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        @Override
        public final void run() {
            MpscLinkedQueue<Runnable> taskQueue = this.queue;
            // missed starts at 1 for the offer that submitted this drain. Example: a drain starts
            // for task A while B and C arrive, leaving wip at 3. After running all three it
            // subtracts 1 and sees 2, so it loops once more over the empty queue, subtracts 2,
            // reaches 0 and exits.
            int missed = 1;
            do {
                // Disposal is checked before and after each task, so no queued task starts once
                // the worker is disposed.
                if (this.disposed) {
                    taskQueue.clear();
                    return;
                }
                while (true) {
                    Runnable runnable = taskQueue.poll();
                    if (runnable == null) {
                        break;
                    }
                    runnable.run();
                    if (this.disposed) {
                        taskQueue.clear();
                        return;
                    }
                }
                if (this.disposed) {
                    taskQueue.clear();
                    return;
                } else {
                    missed = this.wip.addAndGet(-missed);
                }
            } while (missed != 0);
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        // endregion

        // region Classes

        public static final class InterruptibleRunnable extends AtomicInteger implements Runnable, Disposable {

            // region Properties

            public final Runnable task;

            /**
             * The worker's task set. The runnable removes itself from it when it finishes or is
             * disposed, so finished tasks don't stay in the set.
             */
            public final DisposableContainer parent;

            /**
             * The thread that is running the task, if any, read by dispose to interrupt it.
             */
            public volatile Thread runner;

            // endregion

            // region Constructors

            public InterruptibleRunnable(Runnable task, DisposableContainer parent) {
                this.task = task;
                this.parent = parent;
            }

            // endregion

            // region Instance methods

            public final void notifyParent() {
                DisposableContainer parentContainer = this.parent;
                if (parentContainer != null) {
                    parentContainer.delete(this);
                }
            }

            // states: 0 ready, 1 running, 2 finished, 3 interrupting, 4 interrupted or cancelled
            @Override
            public final void dispose() {
                while (true) {
                    int state = get();
                    if (state >= 2) {
                        return;
                    }
                    if (state == 0) {
                        if (compareAndSet(0, 4)) {
                            notifyParent();
                            return;
                        }
                    } else if (compareAndSet(1, 3)) {
                        Thread thread = this.runner;
                        if (thread != null) {
                            thread.interrupt();
                            this.runner = null;
                        }
                        set(4);
                        notifyParent();
                        return;
                    }
                }
            }

            @Override
            public final void run() {
                if (get() != 0) {
                    return;
                }
                // runner is set before the swap so that a dispose that sees state 1 can find the
                // thread to interrupt. If the swap fails, dispose came first and the task is
                // skipped.
                this.runner = Thread.currentThread();
                if (!compareAndSet(0, 1)) {
                    this.runner = null;
                    return;
                }
                try {
                    this.task.run();
                } finally {
                    this.runner = null;
                    // A normal finish moves the state from 1 to 2; if that fails, dispose has
                    // already moved it to 3 or 4.
                    if (compareAndSet(1, 2)) {
                        notifyParent();
                    } else {
                        // wait until a concurrent dispose has finished interrupting, then clear the flag
                        while (get() == 3) {
                            Thread.yield();
                        }
                        Thread.interrupted();
                    }
                }
            }

            @Override
            public final boolean isDisposed() {
                // Finished, interrupting and cancelled all count as disposed.
                return get() >= 2;
            }

            // endregion

        }

        /**
         * Runs when a worker's delay ends. It queues the real task on the worker and moves the
         * returned handle into the outer SequentialDisposable, so later disposal targets the
         * queued task.
         */
        public final class ReplaceRunnable implements Runnable {

            // region Properties

            public final SequentialDisposable timer;

            public final Runnable task;

            // endregion

            // region Constructors

            public ReplaceRunnable(SequentialDisposable timer, Runnable task) {
                this.timer = timer;
                this.task = task;
            }

            // endregion

            // region Interface implementations

            @Override // java.lang.Runnable
            public final void run() {
                SequentialDisposable sequentialDisposable = this.timer;
                // On a disposed worker this returns EmptyDisposable.INSTANCE, and the task never
                // runs.
                Disposable queuedHandle = ExecutorWorker.this.schedule(this.task);
                Objects.requireNonNull(sequentialDisposable);
                DisposableHelper.replace(sequentialDisposable, queuedHandle);
            }

            // endregion

        }

        /**
         * A flag-based handle for plain executors. Disposing it only stops a task that has not
         * started; a running task is not interrupted. Because the flag is also set after a run,
         * isDisposed reports true both when the task was cancelled and when it finished.
         */
        public static final class CancellableRunnable extends AtomicBoolean implements Runnable, Disposable {

            // region Properties

            public final Runnable task;

            // endregion

            // region Constructors

            public CancellableRunnable(Runnable task) {
                this.task = task;
            }

            // endregion

            // region Instance methods

            @Override // java.lang.Runnable
            public final void run() {
                if (get()) {
                    return;
                }
                try {
                    this.task.run();
                } finally {
                    lazySet(true);
                }
            }

            @Override
            public final void dispose() {
                lazySet(true);
            }

            @Override
            public final boolean isDisposed() {
                return get();
            }

            // endregion

        }

        // endregion

    }

    /**
     * Runs on the shared single scheduler when the delay ends. It submits the ScheduledRunnable to
     * this scheduler's executor and stores the resulting handle in workerTimer.
     */
    public final class ScheduleTask implements Runnable {

        // region Properties

        public final ScheduledRunnable scheduledRunnable;

        // endregion

        // region Constructors

        public ScheduleTask(ScheduledRunnable scheduledRunnable) {
            this.scheduledRunnable = scheduledRunnable;
        }

        // endregion

        // region Instance methods

        @Override // java.lang.Runnable
        public final void run() {
            ScheduledRunnable scheduledRunnable = this.scheduledRunnable;
            SequentialDisposable sequentialDisposable = scheduledRunnable.workerTimer;
            Disposable executorHandle = ExecutorScheduler.this.scheduleDirect(scheduledRunnable);
            Objects.requireNonNull(sequentialDisposable);
            // If the ScheduledRunnable was disposed during the wait, workerTimer already holds
            // DISPOSED, so the fresh executor handle is disposed at once. run() would then find no
            // task anyway.
            DisposableHelper.replace(sequentialDisposable, executorHandle);
        }

        // endregion

    }

    /**
     * Holds the task in an AtomicReference, where null means done or disposed. getAndSet(null) in
     * dispose ensures that only the first call cancels both phases.
     */
    public static final class ScheduledRunnable extends AtomicReference<Runnable> implements Runnable, Disposable {

        // region Properties

        public final SequentialDisposable timer = new SequentialDisposable();
        public final SequentialDisposable workerTimer = new SequentialDisposable();

        // endregion

        // region Constructors

        public ScheduledRunnable(Runnable runnable) {
            super(runnable);
        }

        // endregion

        // region Interface implementations

        @Override
        public final void dispose() {
            if (getAndSet(null) != null) {
                SequentialDisposable timer = this.timer;
                Objects.requireNonNull(timer);
                DisposableHelper.dispose(timer);
                SequentialDisposable workerTimer = this.workerTimer;
                Objects.requireNonNull(workerTimer);
                DisposableHelper.dispose(workerTimer);
            }
        }

        @Override // java.lang.Runnable
        public final void run() {
            Runnable runnable = get();
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Throwable th) {
                    // On both paths the slots are marked DISPOSED without disposing the handles
                    // they hold; any handle stored into them afterwards is disposed by replace.
                    lazySet(null);
                    this.timer.lazySet(DisposableHelper.DISPOSED);
                    this.workerTimer.lazySet(DisposableHelper.DISPOSED);
                    throw th;
                }
                lazySet(null);
                this.timer.lazySet(DisposableHelper.DISPOSED);
                this.workerTimer.lazySet(DisposableHelper.DISPOSED);
            }

        }

        @Override
        public final boolean isDisposed() {
            return get() == null;
        }


        // endregion

    }

    /**
     * A Future over a Disposable: cancelling it disposes the handle; it has no value.
     */
    public static final class DisposableFuture implements Future<Object> {

        public final Disposable upstream;

        public DisposableFuture(Disposable upstream) {
            this.upstream = upstream;
        }

        @Override
        public final boolean cancel(boolean mayInterruptIfRunning) {
            upstream.dispose();
            // No status is tracked: cancel always returns false, and the other methods report not
            // cancelled, not done and a null value.
            return false;
        }

        @Override
        public final boolean isCancelled() {
            return false;
        }

        @Override
        public final boolean isDone() {
            return false;
        }

        @Override
        public final Object get() throws InterruptedException, ExecutionException {
            return null;
        }

        @Override
        public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return null;
        }
    }

    // endregion

}
