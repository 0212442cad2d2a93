package base;

import io.realm.Realm;

import kotlin.Lazy;

/**
 * Base of the Realm-backed stores: each store reads and writes through the Realm its Lazy gives,
 * opened on first use.
 */
public abstract class RealmBackedStore {
    private final Lazy<Realm> lazyRealm;

    public RealmBackedStore(Lazy<Realm> lazyRealm) {
        this.lazyRealm = lazyRealm;
    }

    public Realm getRealm() {
        return lazyRealm.getValue();
    }
}
