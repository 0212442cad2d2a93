package lanvito

import analytics.DatabaseLogger
import io.realm.Realm
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.repository.TrailStore

class TrailMigrator: KoinComponent {

    /**
     * Opened on first access; the store gets this Lazy as its parameter, so resolving that store
     * also opens the realm.
     */
    @JvmField val realm = lazy{Realm.getDefaultInstance()}
    @JvmField val trailStore = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get<TrailStore>(null, { parametersOf(realm) })}
    @JvmField val errorLogger = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get<ErrorLogger>()}
    @JvmField val databaseLogger = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get<DatabaseLogger>()}

    /**
     * Snapshot of the four counters below, which only the migration task writes.
     */
    data class MigrationResult(val numMigrated: Int, val numFailed: Int, val elapsedMillis: Long, val lastException: Exception?)

    @JvmField var numMigrated: Int = 0

    @JvmField var numFailures: Int = 0

    @JvmField var lastException: Exception? = null

    @JvmField var elapsedMillis: Long = 0L
}
