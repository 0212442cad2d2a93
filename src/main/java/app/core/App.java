/*
 * Lazily creates one shared App whose current DefaultExecutor does main-thread work. The static
 * mainExecutor and post both go through whatever current points to, which starts as primary.
 */
package app.core;

import futures.TaskExecutorBase;

import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class App extends TaskExecutorBase {
    public static volatile App instance;
    public DefaultExecutor current;
    public DefaultExecutor primary = new DefaultExecutor();

    public App() {
        this.current = this.primary;
    }

    /**
     * Double-checked locking: the volatile read skips the lock once an instance exists, and the
     * second null check inside the lock stops two racing threads from each creating one.
     */
    public static App getInstance() {
        App app = instance;
        if (app != null) {
            return app;
        }
        synchronized (App.class) {
            if (instance == null) {
                instance = new App();
            }
        }
        return instance;
    }

    public static final Executor mainExecutor = new Executor() {
        @Override
        public final void execute(Runnable runnable) {
            App.getInstance().current.executor.execute(runnable);
        }
    };

    public final boolean isMainThread() {
        Objects.requireNonNull(this.current);
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void post(Runnable runnable) {
        this.current.postToMainThread(runnable);
    }

}
