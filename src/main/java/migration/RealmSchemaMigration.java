package migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * The Realm migration of the default configuration. The schema steps of the earlier versions are
 * not part of this source tree, so a store is only opened at the current schema version; an older
 * one is refused rather than read with a wrong layout.
 */
public final class RealmSchemaMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion < newVersion) {
            throw new IllegalStateException("No migration from schema version " + oldVersion + " to " + newVersion);
        }
    }
}
