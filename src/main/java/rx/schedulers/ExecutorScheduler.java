package rx.schedulers;

import ei.t_2;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler over a plain Executor. Delays and periods use the executor's own scheduling when it is
 * a ScheduledExecutorService, and fall back to computationScheduler otherwise.
 */
public final class ExecutorScheduler extends t_2 {

    // region Properties

    public static final t_2 computationScheduler = dj.a_2.a;

    public final Executor executor;

    // endregion

    // region Constructors

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    // endregion

    // region Scheduler implementation

    @Override
    public final gi.b_2 b(Runnable runnable) {
        Objects.requireNonNull(runnable, "run is null");
        try {
            // An ExecutorService returns a Future, so the task gets a wrapper that can cancel it.
            // A plain executor only gets a flag that is checked before running.
            if (executor instanceof ExecutorService) {
                PictureMatcher interruptibleTask = new PictureMatcher(runnable);
                interruptibleTask.setFuture(((ExecutorService) executor).submit(interruptibleTask));
                return interruptibleTask;
            }
            ExecutorWorker.CancellableRunnable cancellableRunnable = new ExecutorWorker.CancellableRunnable(runnable);
            executor.execute(cancellableRunnable);
            return cancellableRunnable;

        } catch (RejectedExecutionException e) {
            // A rejected task does not throw to the caller. The returned handle stands in for the
            // task instead.
            aj.a_2.b(e);
            return ji.d_2.INSTANCE;
        }
    }

    @Override
    public final gi.b_2 c(Runnable runnable, long delay, TimeUnit timeUnit) {
        Objects.requireNonNull(runnable, "run is null");
        if (executor instanceof ScheduledExecutorService) {
            try {
                PictureMatcher interruptibleTask = new PictureMatcher(runnable);
                interruptibleTask.setFuture(((ScheduledExecutorService) executor).schedule(interruptibleTask, delay, timeUnit));
                return interruptibleTask;
            } catch (RejectedExecutionException e) {
                aj.a_2.b(e);
                return ji.d_2.INSTANCE;
            }
        }
        // the executor cannot delay by itself, so another scheduler waits and then hands the task over
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnable);
        gi.b_2 disposableC = computationScheduler.c(new ScheduleTask(scheduledRunnable), delay, timeUnit);
        ji.g_2 sequentialDisposable = scheduledRunnable.timer;
        Objects.requireNonNull(sequentialDisposable);
        // The handle returned to the caller covers both stages. timer holds the delay, and
        // ScheduleTask later stores the executor task in workerTimer, so dispose cancels whichever
        // stage is live.
        ji.c_2.replace(sequentialDisposable, disposableC);
        return scheduledRunnable;
    }

    @Override
    public final gi.b_2 d(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        if (executor instanceof ScheduledExecutorService) {
            Objects.requireNonNull(runnable, "run is null");
            try {
                ActivityFactory activityFactory = new ActivityFactory(runnable);
                activityFactory.setFuture(((ScheduledExecutorService) executor).scheduleAtFixedRate(activityFactory, initialDelay, period, timeUnit));
                return activityFactory;
            } catch (RejectedExecutionException e) {
                aj.a_2.b(e);
                return ji.d_2.INSTANCE;
            }
        }
        // A periodic task without a ScheduledExecutorService uses the base scheduler's
        // implementation.
        return super.d(runnable, initialDelay, period, timeUnit);
    }

    @Override
    public final t_2.c_2 a() {
        return new ExecutorWorker(executor, false);
    }

    // endregion

    // region Classes

    public static final class ExecutorWorker extends t_2.c_2 implements Runnable {

        // region Properties

        public final Executor executor;
        public final boolean delayed;

        /**
         * Tasks run one at a time, in submission order, on the executor. wip counts drain
         * requests, so at most one drain loop runs at a time.
         */
        public final ti.a_2<Runnable> queue;
        public final gi.a_2 tasks = new gi.a_2();
        public final AtomicInteger wip = new AtomicInteger();

        public volatile boolean disposed;

        // endregion

        // region Constructors

        public ExecutorWorker(Executor executor, boolean delayed) {
            this.executor = executor;
            this.queue = new ti.a_2<>();
            this.delayed = delayed;
        }

        // endregion

        // region Instance methods

        @Override
        public final gi.b_2 b(Runnable runnable) {
            if (this.disposed) {
                return ji.d_2.INSTANCE;
            }
            Objects.requireNonNull(runnable, "run is null");
            gi.b_2 task;
            // With delayed set, tasks are tracked in tasks and can be interrupted while running.
            // Otherwise a task can only be skipped if it is disposed before it starts.
            if (this.delayed) {
                InterruptibleRunnable interruptibleTask = new InterruptibleRunnable(runnable, this.tasks);
                this.tasks.a(interruptibleTask);
                task = interruptibleTask;
            } else {
                task = new CancellableRunnable(runnable);
            }
            ((ti.a_2) this.queue).offer(task);
            // only the first pending task starts the drain loop on the executor
            if (wip.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException e) {
                    // After a rejection the worker is unusable. It is marked disposed, and the
                    // pending tasks are dropped.
                    this.disposed = true;
                    this.queue.clear();
                    aj.a_2.b(e);
                    return ji.d_2.INSTANCE;
                }
            }
            return task;
        }

        @Override
        public final gi.b_2 c(Runnable runnable, long delay, TimeUnit timeUnit) {
            // A zero or negative delay runs the task as an immediate one.
            if (delay <= 0L) {
                return b(runnable);
            }
            if (this.disposed) {
                return ji.d_2.INSTANCE;
            }
            ji.g_2 timedHandler = new ji.g_2();
            ji.g_2 periodicHandler = new ji.g_2(timedHandler);
            Objects.requireNonNull(runnable, "run is null");
            // timedHandler later holds the delayed task, and periodicHandler later holds the task
            // that ReplaceRunnable queues. The caller receives periodicHandler.
            DelayedTask delayedTask = new DelayedTask(new ReplaceRunnable(periodicHandler, runnable), this.tasks);

            this.tasks.a(delayedTask);
            Executor executor = this.executor;
            if (executor instanceof ScheduledExecutorService) {
                try {
                    delayedTask.setFuture(((ScheduledExecutorService) executor).schedule((Callable) delayedTask, delay, timeUnit));
                } catch (RejectedExecutionException e) {
                    this.disposed = true;
                    aj.a_2.b(e);
                    return ji.d_2.INSTANCE;
                }
            } else {
                // Without a ScheduledExecutorService, computationScheduler times the delay and its
                // handle is wrapped as a Future.
                gi.b_2 disposableC = computationScheduler.c(delayedTask, delay, timeUnit);
                delayedTask.setFuture(new DisposableFuture(disposableC));
            }
            ji.c_2.replace(timedHandler, delayedTask);
            return periodicHandler;
        }

        @Override
        public final void dispose() {
            if (!this.disposed) {
                this.disposed = true;
                this.tasks.dispose();
                // If no drain loop is running, the queue is cleared here. Otherwise the running
                // loop sees disposed and clears the queue itself.
                if (wip.getAndIncrement() == 0) {
                    this.queue.clear();
                }
            }
        }

        @Override
        public final void run() {
            ti.a_2<Runnable> taskQueue = this.queue;
            // missed is the number of requests this pass has handled. Subtracting it from wip ends
            // the loop only when nothing new arrived. For example, wip 3 minus missed 1 leaves 2,
            // so the loop runs again with missed 2.
            int missed = 1;
            do {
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
                    // A task that disposes the worker stops the loop at once, and the remaining
                    // tasks are dropped.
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

        public static final class InterruptibleRunnable extends AtomicInteger implements Runnable, gi.b_2 {

            // region Properties

            public final Runnable task;

            public final ji.b_2 parent;

            public volatile Thread runner;

            // endregion

            // region Constructors

            public InterruptibleRunnable(Runnable task, ji.b_2 parent) {
                this.task = task;
                this.parent = parent;
            }

            // endregion

            // region Instance methods

            public final void notifyParent() {
                ji.b_2 parentContainer = this.parent;
                if (parentContainer != null) {
                    parentContainer.b(this);
                }
            }

            // states: 0 ready, 1 running, 2 finished, 3 interrupting, 4 interrupted or cancelled
            @Override
            public final void dispose() {
                while (true) {
                    int state = get();
                    // A task that has finished, is being interrupted or is already cancelled needs
                    // nothing more.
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
                // runner is set before the running state is claimed, so a concurrent dispose can
                // find the thread to interrupt.
                this.runner = Thread.currentThread();
                // A dispose that won the race means the task must not run.
                if (!compareAndSet(0, 1)) {
                    this.runner = null;
                    return;
                }
                try {
                    this.task.run();
                } finally {
                    this.runner = null;
                    if (compareAndSet(1, 2)) {
                        notifyParent();
                    } else {
                        // wait until a concurrent dispose has finished interrupting, then clear the flag
                        while (get() == 3) {
                            Thread.yield();
                        }
                        // Clears an interrupt aimed at this task so it does not carry over to the
                        // next task on the same thread.
                        Thread.interrupted();
                    }
                }
            }

            @Override
            public final boolean isDisposed() {
                return get() >= 2;
            }

            // endregion

        }

        public final class ReplaceRunnable implements Runnable {

            // region Properties

            public final ji.g_2 timer;

            public final Runnable task;

            // endregion

            // region Constructors

            public ReplaceRunnable(ji.g_2 timer, Runnable task) {
                this.timer = timer;
                this.task = task;
            }

            // endregion

            // region Interface implementations

            @Override // java.lang.Runnable
            public final void run() {
                ji.g_2 sequentialDisposable = this.timer;
                // Once the delay fires, the task is queued on the worker, and the handle the
                // caller holds now points at the queued task.
                gi.b_2 disposableB = ExecutorWorker.this.b(this.task);
                Objects.requireNonNull(sequentialDisposable);
                ji.c_2.replace(sequentialDisposable, disposableB);
            }

            // endregion

        }

        public static final class CancellableRunnable extends AtomicBoolean implements Runnable, gi.b_2 {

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
                // A disposed task is skipped. After one run the task also counts as disposed.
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
            ji.g_2 sequentialDisposable = scheduledRunnable.workerTimer;
            // The ScheduledRunnable itself is submitted, so it still checks for disposal when the
            // executor runs it.
            gi.b_2 disposableB = ExecutorScheduler.this.b(scheduledRunnable);
            Objects.requireNonNull(sequentialDisposable);
            ji.c_2.replace(sequentialDisposable, disposableB);
        }

        // endregion

    }

    /**
     * Handle for a delayed task on a plain executor. The held Runnable becomes null once the task
     * has run or been disposed, which is what isDisposed reports.
     */
    public static final class ScheduledRunnable extends AtomicReference<Runnable> implements Runnable, gi.b_2 {

        // region Properties

        public final ji.g_2 timer = new ji.g_2();
        public final ji.g_2 workerTimer = new ji.g_2();

        // endregion

        // region Constructors

        public ScheduledRunnable(Runnable runnable) {
            super(runnable);
        }

        // endregion

        // region Interface implementations

        @Override
        public final void dispose() {
            // getAndSet lets only the first dispose cancel both stages. A dispose after the task
            // has run does nothing.
            if (getAndSet(null) != null) {
                ji.g_2 sequentialDisposable = this.timer;
                Objects.requireNonNull(sequentialDisposable);
                ji.c_2.dispose(sequentialDisposable);
                ji.g_2 sequentialDisposable2 = this.workerTimer;
                Objects.requireNonNull(sequentialDisposable2);
                ji.c_2.dispose(sequentialDisposable2);
            }
        }

        @Override // java.lang.Runnable
        public final void run() {
            Runnable runnable = get();
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Throwable th) {
                    // Even when the task throws, the handle ends disposed and both timers are
                    // marked disposed without cancelling them.
                    lazySet(null);
                    this.timer.lazySet(ji.c_2.DISPOSED);
                    this.workerTimer.lazySet(ji.c_2.DISPOSED);
                    throw th;
                }
                lazySet(null);
                this.timer.lazySet(ji.c_2.DISPOSED);
                this.workerTimer.lazySet(ji.c_2.DISPOSED);
            }

        }

        @Override
        public final boolean isDisposed() {
            return get() == null;
        }


        // endregion

    }

    // endregion

}
