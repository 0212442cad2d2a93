package migration

import com.veldanix.wikilocandroid.data.model.TrailDb

/**
 * Completes a trail that was only partly imported from the legacy SQLite database. LegacyMigrator
 * imports each legacy trail whole and marks none as partly imported, so there is nothing to
 * complete here: migrating fails and the caller goes on without a local copy.
 */
class TrailLegacyMigrator {
    fun migrate(trail: TrailDb) {
        throw UnsupportedOperationException("legacy database migration is not available")
    }
}
