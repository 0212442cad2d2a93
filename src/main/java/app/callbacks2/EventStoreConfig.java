/*
 * Immutable settings for the event store, exposed through the five getters declared by
 * EventStoreConfigBase. Equality and hashing cover all five values, so configs compare by content.
 */
package app.callbacks2;

public final class EventStoreConfig extends EventStoreConfigBase {
  public final long maxStorageSizeInBytes;
  public final int loadBatchSize;
  public final int criticalSectionEnterTimeoutMs;
  public final long eventCleanUpAge;
  public final int maxBlobByteSizePerRow;
  public EventStoreConfig(
      long maxStorageSizeInBytes,
      int loadBatchSize,
      int criticalSectionEnterTimeoutMs,
      long eventCleanUpAge,
      int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }
  @Override
  public long getMaxStorageSizeInBytes() {
    return maxStorageSizeInBytes;
  }
  @Override
  public int getLoadBatchSize() {
    return loadBatchSize;
  }
  @Override
  public int getCriticalSectionEnterTimeoutMs() {
    return criticalSectionEnterTimeoutMs;
  }
  @Override
  public long getEventCleanUpAge() {
    return eventCleanUpAge;
  }
  @Override
  public int getMaxBlobByteSizePerRow() {
    return maxBlobByteSizePerRow;
  }
  @Override
  public String toString() {
    return "EventStoreConfig{"
        + "maxStorageSizeInBytes="
        + maxStorageSizeInBytes
        + ", "
        + "loadBatchSize="
        + loadBatchSize
        + ", "
        + "criticalSectionEnterTimeoutMs="
        + criticalSectionEnterTimeoutMs
        + ", "
        + "eventCleanUpAge="
        + eventCleanUpAge
        + ", "
        + "maxBlobByteSizePerRow="
        + maxBlobByteSizePerRow
        + "}";
  }
  /**
   * Compares through the base-class getters, so this config equals any EventStoreConfigBase
   * subclass whose five values match, not only another EventStoreConfig.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Null or any other type falls through to false.
    if (o instanceof EventStoreConfigBase) {
      EventStoreConfigBase that = (EventStoreConfigBase) o;
      return (this.maxStorageSizeInBytes == that.getMaxStorageSizeInBytes())
          && (this.loadBatchSize == that.getLoadBatchSize())
          && (this.criticalSectionEnterTimeoutMs == that.getCriticalSectionEnterTimeoutMs())
          && (this.eventCleanUpAge == that.getEventCleanUpAge())
          && (this.maxBlobByteSizePerRow == that.getMaxBlobByteSizePerRow());
    }
    return false;
  }
  @Override
  public int hashCode() {
    // The seed 1 is multiplied by 1000003 before each field is XORed in, so the order of the
    // fields affects the result.
    int h$ = 1;
    h$ *= 1000003;
    // A long is folded to an int by XORing its high and low halves. For 1L<<32 the shift gives 1,
    // the XOR gives (1<<32)|1, and the cast keeps 1.
    h$ ^= (int) ((this.maxStorageSizeInBytes >>> 32) ^ this.maxStorageSizeInBytes);
    h$ *= 1000003;
    h$ ^= this.loadBatchSize;
    h$ *= 1000003;
    h$ ^= this.criticalSectionEnterTimeoutMs;
    h$ *= 1000003;
    // eventCleanUpAge is folded the same way as the storage size.
    h$ ^= (int) ((this.eventCleanUpAge >>> 32) ^ this.eventCleanUpAge);
    h$ *= 1000003;
    h$ ^= this.maxBlobByteSizePerRow;
    return h$;
  }

}
