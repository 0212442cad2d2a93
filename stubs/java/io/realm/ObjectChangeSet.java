// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** What changed in one object since the last notification. */
public interface ObjectChangeSet {
    boolean isDeleted();

    String[] getChangedFields();

    boolean isFieldChanged(String fieldName);
}
