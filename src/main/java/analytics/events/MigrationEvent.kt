/*
 * Migration analytics events all report under the name migration, with an event_type tag set by
 * the base init, after which each subclass records its progress counts and elapsed time. The trail
 * and photo variants share the same fields, and the failure and interrupted variants add a failure
 * count alongside the migrated count.
 */
package analytics.events

import app.analytics.BaseAnalyticsEvent

/**
 * The base init runs before any subclass init, so event_type is set before the counts are added.
 */
abstract class MigrationEvent(eventType: String) : BaseAnalyticsEvent("migration") {
    init {
        getOrCreateParams().putString("event_type", eventType)
    }

    class MigrationTrailSuccessEvent(numMigrated: Int, elapsedMillis: Long) : MigrationEvent(
        "migration_trail_success"
    ) {
        init {
            getOrCreateParams().putInt(
                "num_migrated",
                numMigrated
            )
            getOrCreateParams().putLong("elapsed_millis", elapsedMillis)
        }
    }

    /**
     * num_migrated and num_failures are stored under separate keys, and no total is derived here.
     */
    class MigrationTrailFailureEvent(
        numMigrated: Int,
        numFailures: Int,
        elapsedMillis: Long
    ) : MigrationEvent(
        "migration_trail_failure"
    ) {
        init {
            getOrCreateParams().putInt(
                "num_migrated",
                numMigrated
            )
            getOrCreateParams().putInt("num_failures", numFailures)
            getOrCreateParams().putLong("elapsed_millis", elapsedMillis)
        }
    }

    class MigrationPhotoSuccessEvent(
        numMigrated: Int,
        elapsedMillis: Long
    ) : MigrationEvent("migration_photo_success") {
        init {
            getOrCreateParams().putInt(
                "num_migrated",
                numMigrated
            )
            getOrCreateParams().putLong("elapsed_millis", elapsedMillis)
        }
    }

    class MigrationPhotoFailureEvent(
        numMigrated: Int,
        numFailures: Int,
        elapsedMillis: Long
    ) : MigrationEvent(
        "migration_photo_failure"
    ) {
        init {
            getOrCreateParams().putInt(
                "num_migrated",
                numMigrated
            )
            getOrCreateParams().putInt("num_failures", numFailures)
            getOrCreateParams().putLong("elapsed_millis", elapsedMillis)
        }
    }

    /**
     * It shares the failure event's fields but has its own type tag, so an interrupted photo run
     * is counted apart from a failed one.
     */
    class MigrationPhotoInterruptedEvent(
        numMigrated: Int,
        numFailures: Int,
        elapsedMillis: Long
    ) : MigrationEvent(
        "migration_photo_interrupted"
    ) {
        init {
            getOrCreateParams().putInt(
                "num_migrated",
                numMigrated
            )
            getOrCreateParams().putInt("num_failures", numFailures)
            getOrCreateParams().putLong("elapsed_millis", elapsedMillis)
        }
    }
}
