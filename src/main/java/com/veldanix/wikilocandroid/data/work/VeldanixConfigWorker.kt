/*
 * Fetches the remote configuration, blocking until it arrives, and saves it through a repository
 * bound to this run's Realm. Errors are logged and retried a limited number of times.
 */
package com.veldanix.wikilocandroid.data.work

import android.content.Context
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.analytics.worker.RealmCoroutineWorker
import io.realm.Realm
import logging.ErrorLogger
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.remote.ConfigRepository
import app.repository.VeldanixConfigRepository

class VeldanixConfigWorker(
    context: Context,
    workerParams: WorkerParameters
) : RealmCoroutineWorker("VeldanixConfigWorker", context, workerParams) {

    private val configRepository by inject<ConfigRepository>()
    private val errorReporter by inject<ErrorLogger>()

    override fun runWithRealm(realm: Realm): Result = try {
        val config = configRepository.getConfig().blockingGet()

        // It is resolved on each run with get because its parameter is this run's Realm, passed as
        // an already-initialized Lazy.
        val configDataSource = get<VeldanixConfigRepository> { parametersOf(lazyOf(realm)) }
        configDataSource.saveConfig(config)

        Result.Success()
    } catch (e: Exception) {
        errorReporter.logError(e)
        // runAttemptCount starts at 0, so attempts 0 to 2 retry and a failure at count 3 ends the
        // work.
        if (runAttemptCount < 3) Result.Retry() else Result.Failure()
    }
}
