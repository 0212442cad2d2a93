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
     * Opened on first access; syncService reads it, so resolving that store also opens the realm.
     */
    private val realm by lazy{Realm.getDefaultInstance()}
    private val syncService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get<TrailStore>(null, { parametersOf(realm) })}
    private val settingsService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get<ErrorLogger>()}
    private val trailRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get<DatabaseLogger>()}

    /**
     * Snapshot of the four counters below, which only this class can write.
     */
    data class LanviToResult(val numMigrated: Int, val numFailures: Int, val elapsedMillis: Long, val lastException: Exception?)

    var numMigrated: Int = 0
        private set

    var numFailures: Int = 0
        private set

    var lastException: Exception? = null
        private set

    var elapsedMillis: Long = 0L
        private set
}
