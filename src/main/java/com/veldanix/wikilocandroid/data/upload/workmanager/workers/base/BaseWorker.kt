/*
 * Runs a WorkManager job in fixed steps: init the app, prepare, log and parse the input, then call
 * performWork while the attempt count is below the limit. doWork turns every exception into a
 * Result. A stopped worker retries, and a WorkerFailureException is reported and fails the job.
 * Any other exception rolls back and retries. handleError lets subclasses route network, login,
 * timeout and server errors to that retry path.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers.base

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.DebugErrorLogger
import logging.ErrorLogger
import futures.WorkerArguments
import feature.flags.FeatureFlags
import app.feature.AppFeature
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.data.BaseDataProvider
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException

abstract class BaseWorker<A: WorkerArguments>(
    val context: Context,
    workerParams: WorkerParameters): Worker(context, workerParams), KoinComponent {

    /**
     * A count read by getRunAttemptCount at or above this value ends the job through fail. With
     * the default 15, a count of 14 still runs and 15 fails.
     */
    open fun getMaxAttempts(): Int {
        return 15
    }

    abstract fun performWork(arguments: A): Result
    abstract fun parseInput(input: Data): A
    /**
     * The count comes from the parsed arguments, not from WorkManager's own run counter, so each
     * subclass decides where it is kept.
     */
    abstract fun getRunAttemptCount(arguments: A): Int
    abstract fun reportException(e: Exception)
    abstract fun prepare()
    abstract fun rollback()
    open fun closeResources() {}

    // The toggle is read once, when the worker is created
    private val logger: Lazy<ErrorLogger> =
        if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_UPLOAD_LOG))
            inject<DebugErrorLogger>()
        else
            inject<ErrorLogger>()

    fun getLogger(): ErrorLogger {
        return logger.value
    }

    override fun doWork(): Result {
        return try {
            VeldanixApp.initApp(context)

            prepare()

            getLogger().log(inputData.toString())

            val arguments = parseInput(inputData)

            getLogger().log("numRunAttempts=" + getRunAttemptCount(arguments))

            if (getRunAttemptCount(arguments) < getMaxAttempts()) {
                performWork(arguments)
            } else {
                fail("Maximum attempts reached for this worker.")
            }
        } catch (e: Exception) {
            getLogger().logError(e)
            // A stopped worker always asks for a retry, whatever was thrown, so a cancelled run is
            // neither reported nor marked failed.
            if (isStopped) {
                retryResult()
            } else {
                if (e is WorkerFailureException) {
                    handleFailure(e)
                } else {
                    onRetryableError()
                }
            }
        } finally {
            // Runs on every path, including after a handler has already called cleanupQuietly
            // itself.
            cleanupQuietly()
        }
    }

    @Throws(WorkerFailureException::class)
    fun fail(message: String? = null, cause: Exception? = null): Nothing {
        throw WorkerFailureException(message, cause)
    }

    fun cleanupQuietly() {
        try {
            closeResources()
        } catch (e: Exception) {
            getLogger().logError(e)
        }
    }


    fun retryResult(): Result {
        cleanupQuietly()
        return Result.retry()
    }

    /**
     * Reports the cause given to fail when there is one, so the report shows the underlying error
     * rather than the wrapper. A failing report is only logged, and the result stays failure.
     */
    fun handleFailure(e: Exception): Result {
        try {
            val cause = e.cause
            if (e is WorkerFailureException && cause is Exception)
                reportException(cause)
            else
                reportException(e)
        } catch (e: Exception) {
            getLogger().logError(e)
        }

        cleanupQuietly()
        return Result.failure()
    }

    /**
     * A WorkerFailureException is rethrown so that doWork's catch fails the job instead of
     * retrying here. For a server error that is an HttpException, the status code is also logged
     * to file.
     */
    fun handleError(throwable: Throwable, handler: (Throwable) -> Result): Result {
        if (throwable is WorkerFailureException)
            throw throwable
        return when {
            throwable is ConnectionUtils.CantUploadError
                    || ConnectionUtils.isNetworkError(throwable)
                    || throwable is BaseDataProvider.NotLogguedError
                    || ConnectionUtils.isTimeoutError(throwable)
                    || ConnectionUtils.isServerError(throwable)
                    || ConnectionUtils.isRetryableError(throwable) -> {
                if (ConnectionUtils.isServerError(throwable) && throwable is HttpException) {
                    AndroidUtils.logToFile("server error ${throwable.code()}")
                }
                onRetryableError()
            }
            else -> handler(throwable)
        }
    }

    /**
     * Rollback errors are logged and swallowed so the worker still cleans up and returns retry.
     */
    fun onRetryableError(): Result {
        try {
            rollback()
        } catch (e: Exception) {
            getLogger().logError(e)
        }
        cleanupQuietly()
        return Result.retry()
    }

    class WorkerFailureException(message: String?, cause: Throwable?): WorkerException(message, cause)

    open class WorkerException(message: String? = null, cause: Throwable? = null)
        : Exception(message, cause)

}
