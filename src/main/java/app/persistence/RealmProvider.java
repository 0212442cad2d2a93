package app.persistence;

import io.realm.Realm;

/**
 * A screen or fragment that holds a Realm instance of its own.
 */
public interface RealmProvider {
    Realm getRealm();
}
