package app.ui;

/**
 * Lets a request be made once: the first call to shouldRequest answers true, every later call
 * false.
 */
public final class RequestOncePolicy {
    private boolean requested;

    public synchronized boolean shouldRequest() {
        if (requested) {
            return false;
        }
        requested = true;
        return true;
    }
}
