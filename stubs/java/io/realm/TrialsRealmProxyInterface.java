// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.Trials, which the model implements. */
public interface TrialsRealmProxyInterface {
    boolean realmGet$tryLive();
    void realmSet$tryLive(boolean tryLive);
}
