package app.callbacks2;

/**
 * The event store's limits; {@link #DEFAULT} holds the ones the store runs with.
 */
public abstract class EventStoreConfigBase {
    private static final long MAX_DB_STORAGE_SIZE_IN_BYTES = 10 * 1024 * 1024;
    private static final int LOAD_BATCH_SIZE = 200;
    private static final int LOCK_TIME_OUT_MS = 10000;
    private static final long DURATION_ONE_WEEK_MS = 7 * 24 * 60 * 60 * 1000L;
    private static final int MAX_BLOB_BYTE_SIZE_PER_ROW = 80 * 1024;

    public static final EventStoreConfig DEFAULT = new EventStoreConfig(MAX_DB_STORAGE_SIZE_IN_BYTES,
            LOAD_BATCH_SIZE, LOCK_TIME_OUT_MS, DURATION_ONE_WEEK_MS, MAX_BLOB_BYTE_SIZE_PER_ROW);

    public abstract long getMaxStorageSizeInBytes();

    public abstract int getLoadBatchSize();

    public abstract int getCriticalSectionEnterTimeoutMs();

    public abstract long getEventCleanUpAge();

    public abstract int getMaxBlobByteSizePerRow();
}
