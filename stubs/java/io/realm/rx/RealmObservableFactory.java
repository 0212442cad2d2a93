// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm.rx;

/**
 * Chooses how the Rx streams give out objects. The streams themselves are made by the results,
 * lists and objects (asFlowable, asChangesetObservable); they emit live objects, which is what
 * returnFrozenObjects = false asks for.
 */
public class RealmObservableFactory {
    private final boolean returnFrozenObjects;

    public RealmObservableFactory(boolean returnFrozenObjects) {
        this.returnFrozenObjects = returnFrozenObjects;
    }
}
