// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/**
 * A nullable Long field that a model changes in place. Held by a managed object, it may only
 * change inside a write transaction.
 */
public class MutableRealmInteger implements Comparable<MutableRealmInteger> {
    volatile Long value;
    /** The store of the managed object holding it; null while unmanaged. */
    RealmStore store;

    MutableRealmInteger(Long value) {
        this.value = value;
    }

    public static MutableRealmInteger valueOf(Long value) {
        return new MutableRealmInteger(value);
    }

    public static MutableRealmInteger valueOf(long value) {
        return new MutableRealmInteger(value);
    }

    public Long get() {
        return value;
    }

    public void set(Long newValue) {
        if (store != null) {
            store.checkInTransaction();
        }
        value = newValue;
    }

    public void set(long newValue) {
        set(Long.valueOf(newValue));
    }

    /** Adds to the value; a null value cannot be incremented. */
    public void increment(long inc) {
        if (store != null) {
            store.checkInTransaction();
        }
        if (value == null) {
            throw new IllegalStateException("Cannot increment a MutableRealmInteger whose value is null.");
        }
        value = value + inc;
    }

    /** A null value orders before every number. */
    @Override
    public int compareTo(MutableRealmInteger o) {
        Long a = get();
        Long b = o.get();
        return a == null ? (b == null ? 0 : -1) : (b == null ? 1 : a.compareTo(b));
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof MutableRealmInteger && java.util.Objects.equals(get(), ((MutableRealmInteger) o).get());
    }

    @Override
    public int hashCode() {
        Long v = get();
        return v == null ? 0 : v.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }
}
