/*
 * Synchronized map from cache key to encoded image that stores its own clones and hands out fresh
 * clones, so the caller and the cache each close their own references. Entries found invalid on
 * lookup are dropped.
 */
package app.refcache;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.EncodedImage;
import java.util.HashMap;
import java.util.Objects;

public final class ReferenceCache {

  public HashMap<CacheKey, EncodedImage> entries = new HashMap<>();

  public final synchronized EncodedImage acquire(CacheKey key) {
    Objects.requireNonNull(key);
    EncodedImage ref = entries.get(key);
    if (ref == null) return ref;
    synchronized (ref) {
      // A valid entry is cloned for the caller. An invalid one is removed and logged, and null is
      // returned as if the key were absent.
      if (EncodedImage.isValid(ref)) return EncodedImage.cloneOrNull(ref);
      entries.remove(key);
      FLog.v(ReferenceCache.class, "Found closed reference %d for key %s (%d)", System.identityHashCode(ref), key.getUriString(), System.identityHashCode(key));
      return null;
    }
  }

  public final synchronized void store(CacheKey key, EncodedImage ref) {
    Objects.requireNonNull(key);
    Preconditions.checkArgument(EncodedImage.isValid(ref));
    // The cache keeps a clone rather than the caller's reference, and any image previously stored
    // under the key is closed once it is replaced.
    EncodedImage.closeSafely(entries.put(key, EncodedImage.cloneOrNull(ref)));
  }

  public final boolean evict(CacheKey key) {
    Objects.requireNonNull(key);
    EncodedImage ref;
    synchronized (this) {
      // Only the map removal holds the lock. The result is true only when the removed entry was
      // still valid, and that entry is closed either way.
      ref = entries.remove(key);
    }
    if (ref != null) {
      try {
        return ref.isValid();
      } finally {
        ref.close();
      }
    } else {
      return false;
    }
  }

  /** Removes the entry only when it holds the same underlying data as the given reference. */
  public final boolean removeIfSame(CacheKey key, EncodedImage ref) {
    EncodedImage storedRef = null;
    CloseableReference<PooledByteBuffer> storedRefId = null;
    CloseableReference<PooledByteBuffer> refId = null;
    synchronized (this) {
      Objects.requireNonNull(key);
      Objects.requireNonNull(ref);
      Preconditions.checkArgument(EncodedImage.isValid(ref));
      storedRef = entries.get(key);
      if (storedRef == null) return false;
      storedRefId = storedRef.getByteBufferRef();
      refId = ref.getByteBufferRef();
      try {
        // Same means both images share the identical pooled buffer object; a missing buffer on
        // either side counts as different.
        if (storedRefId == null || refId == null || storedRefId.get() != refId.get()) {
          return false;
        }
        entries.remove(key);
      } finally {
        CloseableReference.closeSafely(refId);
        CloseableReference.closeSafely(storedRefId);
        EncodedImage.closeSafely(storedRef);
      }
      return true;
    }
  }
}
