package com.veldanix.wikilocandroid.legacy;

import android.content.Context;

import io.reactivex.Observable;

/**
 * Moves data of the legacy SQLite database into Realm at start. Without a legacy database there
 * is nothing to migrate and the observable completes at once. Reading the legacy database is not
 * rebuilt here: when one is present the observable fails, and the splash screen goes on as after
 * any migration failure.
 */
public final class LegacyMigrator {

    private LegacyMigrator() {
    }

    /** The legacy database file, as named by legacyCode.DBRoutesHelper. */
    private static final String LEGACY_DATABASE_NAME = "wlroutes.sql";

    public static Observable<Integer> migrateAllNeeded(Context context) {
        if (!context.getDatabasePath(LEGACY_DATABASE_NAME).exists()) {
            return Observable.empty();
        }
        return Observable.error(new UnsupportedOperationException("legacy database migration is not available"));
    }

    /**
     * Shows the migration summary after a migration that left statistics behind. migrateAllNeeded
     * migrates no trails, so no statistics are kept and there is never a summary to show.
     */
    public static void showMigrationResumIfNeeded(Context context) {
    }
}
