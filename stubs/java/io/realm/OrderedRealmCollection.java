// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import java.util.List;

/** What RealmResults and RealmList share. */
public interface OrderedRealmCollection<E> extends List<E> {
    E first();

    boolean deleteAllFromRealm();

    boolean isLoaded();

    boolean isValid();

    boolean isManaged();
}
