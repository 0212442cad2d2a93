package transport;

/**
 * What becomes of an event that the event store could not send.
 */
public final class RetryPolicy {

    private RetryPolicy() {
    }

    /** Why events were dropped from the store. */
    public enum Status {
        MAX_RETRIES_REACHED,
        MESSAGE_TOO_OLD
    }
}
