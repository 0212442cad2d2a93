package app.callbacks2;

import android.database.Cursor;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import transport.RetryPolicy;

/**
 * The SQLite event store: the steps that its callbacks implement and the cursor helper they call.
 */
public class EventsDao {

    /** A step of a store operation: a query on a database or cursor, or a mapping of its result. */
    public interface Callback<T, U> {
        U apply(T input);
    }

    /** A store operation run by the store's callers; the same shape as {@link Callback}. */
    public interface Operation<T, U> extends Callback<T, U> {
    }

    /** Events dropped from the store, counted by log source and by why they were dropped. */
    private final Map<String, Map<RetryPolicy.Status, Long>> droppedEvents = new HashMap<>();

    /** Counts count more events of the log source as dropped for the given reason. */
    public synchronized void updateStatus(long count, RetryPolicy.Status reason, String logSource) {
        droppedEvents.computeIfAbsent(logSource, source -> new EnumMap<>(RetryPolicy.Status.class))
                .merge(reason, count, Long::sum);
    }

    /** Applies the callback to the cursor and closes the cursor afterwards. */
    public static <T> T tryWithCursor(Cursor cursor, Callback<Cursor, T> callback) {
        try {
            return callback.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
