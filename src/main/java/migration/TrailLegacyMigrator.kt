package migration

import com.veldanix.wikilocandroid.data.model.TrailDb

/**
 * Completes a trail that was only partly imported from the legacy SQLite database. Reading the
 * legacy database is not rebuilt (see LegacyMigrator), so migrating fails and the caller goes on
 * without a local copy.
 */
class TrailLegacyMigrator {
    fun migrate(trail: TrailDb) {
        throw UnsupportedOperationException("legacy database migration is not available")
    }
}
