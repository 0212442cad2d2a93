package app.favorites2;

import java.util.concurrent.Callable;

import app.smartlock.SmartLockHelper;

/**
 * A blocking supplier run off the main thread. Kind 2: the Smart Lock helper's request for the
 * saved password credential.
 */
public final class UtmSupplier implements Callable<Object> {
    public final Object target;
    public final int kind;

    public UtmSupplier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        return ((SmartLockHelper) this.target).requestCredentials();
    }
}
