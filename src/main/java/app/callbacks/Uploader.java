package app.callbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per log source, how many events the event upload dropped and why.
 */
public class Uploader {
    public enum DropReason { REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR }

    private final Map<String, Map<DropReason, Long>> droppedEvents = new HashMap<>();

    public synchronized void recordLogEventDropped(long count, DropReason reason, String logSource) {
        Map<DropReason, Long> counts = droppedEvents.computeIfAbsent(logSource, key -> new HashMap<>());
        counts.merge(reason, count, Long::sum);
    }
}
