// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/**
 * The store seen by class name instead of model class; what a RealmMigration gets to bring stored
 * objects up to a new schema version.
 */
public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
        referenceCount = 1;
    }

    public RealmSchema getSchema() {
        checkIfValid();
        return new RealmSchema(store);
    }
}
