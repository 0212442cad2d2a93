/*
 * Waits on an injected provider for an installation id, then blocks until the analytics service
 * has sent device metrics for that id. Any exception is logged and retried, and the work gives up
 * once the attempt count passes three.
 */
package com.veldanix.wikilocandroid.data.work

import analytics.TimedStringProvider
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.inject
import app.remote.AnalyticsService

/**
 * Worker that reports device metrics.
 */

class DeviceMetricsWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters), KoinComponent {

    private val errorReporter by inject<ErrorLogger>()
    private val installationIdProvider by inject<TimedStringProvider>()
    private val deviceMetricsRepository by inject<AnalyticsService>()

    override fun doWork(): Result {
        return try {
            // runAttemptCount starts at 0, so attempts 0 to 3 do the work and the fifth attempt
            // fails at once.
            if (runAttemptCount > 3) return Result.Failure()
            val installationId = installationIdProvider.delayedValue(delay = 10_000).blockingGet()
            // If the worker was stopped during the wait, metrics are not sent, but the run still
            // reports success.
            if (!isStopped) {
                deviceMetricsRepository.sendDeviceMetrics(installationId).blockingAwait()
            }
            Result.Success()
        } catch (e: Exception) {
            errorReporter.logError(e)
            Result.Retry()
        }
    }
}
