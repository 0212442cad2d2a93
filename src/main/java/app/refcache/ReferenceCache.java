package app.refcache;

import checks.Checks;
import keys.CacheKey;
import logging.Logs;
import managed.ManagedReference;
import shared.SharedReference;
import java.util.HashMap;
import java.util.Objects;

public final class ReferenceCache {

  public HashMap<CacheKey, SharedReference> entries = new HashMap<>();

  /**
   * Returns a fresh copy of the cached reference, or null when the key is absent or its reference
   * is no longer valid. A stale entry is removed from the map.
   */
  public final synchronized SharedReference acquire(CacheKey key) {
    Objects.requireNonNull(key);
    SharedReference ref = entries.get(key);
    if (ref == null) return ref;
    // Locking the reference keeps the validity check and the copy taken from it in one step.
    synchronized (ref) {
      if (SharedReference.isValid(ref)) return SharedReference.copyOf(ref);
      entries.remove(key);
      Logs.log(ReferenceCache.class, "Found closed reference %d for key %s (%d)", System.identityHashCode(ref), key.describe(), System.identityHashCode(key));
      return null;
    }
  }

  public final synchronized void store(CacheKey key, SharedReference ref) {
    Objects.requireNonNull(key);
    Checks.require(SharedReference.isValid(ref));
    // The map keeps its own copy, so the caller still owns ref. Any entry this replaces is closed.
    SharedReference.closeQuietly(entries.put(key, SharedReference.copyOf(ref)));
    synchronized (this) {
      entries.size();
    }
  }

  /**
   * Returns true only when an entry existed and was still open at removal. The removed reference
   * is always closed, outside the cache lock.
   */
  public final boolean evict(CacheKey key) {
    Objects.requireNonNull(key);
    SharedReference ref;
    synchronized (this) {
      ref = entries.remove(key);
    }
    if (ref != null) {
      try {
        return ref.isOpen();
      } finally {
        ref.close();
      }
    } else {
      return false;
    }
  }

  /** Removes the entry only when it holds the same underlying data as the given reference. */
  public final boolean removeIfSame(CacheKey key, SharedReference ref) {
    SharedReference storedRef = null;
    ManagedReference storedRefId = null;
    ManagedReference refId = null;
    synchronized (this) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(ref);
      Checks.require(SharedReference.isValid(ref));
      storedRef = entries.get(key);
      if (storedRef == null) return false;
      storedRefId = storedRef.getDataRef();
      refId = ref.getDataRef();
      try {
        // Entries match only when both data handles are non-null and wrap the identical object.
        // The two handles are closed on every path.
        if (storedRefId == null || refId == null || storedRefId.get() != refId.get()) {
          return false;
        }
        entries.remove(key);
      } finally {
        ManagedReference.closeQuietly(refId);
        ManagedReference.closeQuietly(storedRefId);
        SharedReference.closeQuietly(storedRef);
      }
      synchronized (this) {
        entries.size();
      }
      return true;
    }
  }
}
