/*
 * Base for WorkManager jobs that need a Realm: doWork moves to the IO dispatcher, prepares a
 * RealmExecutor named after the worker, and returns whatever runWithRealm yields through it.
 */
package com.veldanix.wikilocandroid.analytics.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import executor.RealmExecutor
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.inject

abstract class RealmCoroutineWorker(name: String, context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams), KoinComponent {

    private val errorHandler: ErrorLogger by inject()

    private val realmExecutor: RealmExecutor = RealmExecutor(name)

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        try {
            realmExecutor.prepare()
            realmExecutor.execute { realm -> runWithRealm(realm) }
        } catch (e: Exception) {
            errorHandler.logError(e)
            Result.failure()
        } finally {
            // Runs after success and failure alike, so the executor is shut down after every run.
            realmExecutor.quit()
        }
    }

    abstract fun runWithRealm(realm: Realm): Result
}
