// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm.rx;

import io.realm.ObjectChangeSet;
import io.realm.RealmModel;

/** An object and what changed in it; the changeset is null on the first emission. */
public class ObjectChange<E extends RealmModel> {
    private final E object;
    private final ObjectChangeSet changeset;

    public ObjectChange(E object, ObjectChangeSet changeset) {
        this.object = object;
        this.changeset = changeset;
    }

    public E getObject() {
        return object;
    }

    public ObjectChangeSet getChangeset() {
        return changeset;
    }
}
