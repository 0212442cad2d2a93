// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm.internal;

/**
 * Implemented by Realm's generated proxy subclasses of the models. The stand-in makes no proxies:
 * it stores the model objects themselves, so no object is an instance of this.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
