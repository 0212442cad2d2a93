/*
 * Runs a shared retry-or-fail skeleton around typed upload work inside a Realm-backed coroutine
 * worker. runWithRealm stores the Realm, initialises the app, parses the input with parseInput,
 * gives up once the attempt count reaches maxAttempts, and then hands over to doUpload. Thrown
 * exceptions are sorted in one place: a stopped worker retries, an UploadWorkerException from
 * failWithMessage ends in failure after reportFailure, and anything else retries through
 * onHandledError, which calls onCleanup first. Subclasses can route errors through handleError so
 * that network, login, maintenance and server errors become retries.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers.base

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.analytics.worker.RealmCoroutineWorker
import com.veldanix.wikilocandroid.data.BaseDataProvider
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import app.feature.AppFeature
import feature.flags.FeatureFlags
import futures.WorkerArguments
import io.realm.Realm
import logging.DebugErrorLogger
import logging.ErrorLogger
import org.koin.core.component.get
import retrofit2.HttpException

abstract class BaseUploadWorker<A : WorkerArguments> (
    private val context: Context,
    workerParams: WorkerParameters
) : RealmCoroutineWorker("UploadWorker", context, workerParams) {
    open class WorkerException(message: String? = null, cause: Throwable? = null) :
        Exception(message, cause)
    class UploadWorkerException(message: String? = null, cause: Throwable? = null): WorkerException(message, cause)

    /**
     * The check in runWithRealm uses >=, so with 15 the run whose attempt count is 15 already
     * fails.
     */
    open val maxAttempts = 15

    @Volatile
    lateinit var realm: Realm
        private set

    abstract val logTag: String

    /**
     * The flag is read once, when the instance is built; the chosen logger is fetched from Koin on
     * first use.
     */
    private val logger: ErrorLogger by if (FeatureFlags.isFeatureEnabled(AppFeature.ENABLE_DEBUG_UPLOAD_LOG)) {
        lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<DebugErrorLogger>() }
    } else {
        lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { get<ErrorLogger>() }
    }

    /**
     * Entry point for all upload workers.
     */
    final override fun runWithRealm(realm: Realm): Result {
        return try {
            this.realm = realm
            VeldanixApp.initApp(context)

            logMessage(inputData.toString())
            val arguments = parseInput(inputData)
            logMessage("numRunAttempts=${getAttemptCount(arguments)}")

            // failWithMessage throws, so the catch below turns this into handleFailure and
            // Result.failure, unless the worker was stopped.
            if (getAttemptCount(arguments) >= maxAttempts) {
                failWithMessage("Maximum attempts reached for this worker.")
            }

            doUpload(realm, arguments)
        } catch (e: Exception) {
            logException(e)
            // The stopped check comes first, so a cancelled worker retries even when the exception
            // is an UploadWorkerException.
            if (isStopped) {
                Result.retry()
            } else if (e is UploadWorkerException) {
                handleFailure(e)
            } else {
                onHandledError()
            }
        }
    }

    private fun handleFailure(e: Exception): Result {
        try {
            val cause = e.cause
            // reportFailure receives the cause wrapped by failWithMessage when there is one,
            // otherwise the exception itself; anything reportFailure throws is only logged, and
            // the result is failure either way.
            if (e is UploadWorkerException && cause is Exception) {
                reportFailure(cause)
            } else {
                reportFailure(e)
            }
        } catch (e: Exception) {
            logException(e)
        }
        return Result.failure()
    }

    fun handleError(
        e: Throwable,
        onUnhandled: (Throwable) -> Result
    ): Result {
        // Rethrown so that the catch in runWithRealm, not onUnhandled, decides the result.
        if (e is UploadWorkerException) throw e
        return when {
            ConnectionUtils.isNetworkError(e) ||
                    e is BaseDataProvider.NotLogguedError ||
                    ConnectionUtils.isMaintenance(e) ||
                    ConnectionUtils.isServerError(e)||
                    ConnectionUtils.isLoginFailure(e)
            -> {
                // Only an HttpException carries a status code, so other server errors retry
                // without this log line.
                if (ConnectionUtils.isServerError(e) && e is HttpException) {
                    logMessage("server error " + e.code())
                }
                onHandledError()
            }
            else -> onUnhandled(e)
        }
    }

    // --- Abstract & Open methods for Subclasses ---

    /**
     * Subclasses must implement this to define the "work" logic.
     */
    abstract fun doUpload(realm: Realm, arguments: A): Result

    /**
     * Subclasses implement this to convert Input WorkData to Typed Arguments.
     */
    abstract fun parseInput(inputData: Data): A

    /**
     * Optional: called with the failure when the worker gives up after an [UploadWorkerException].
     */
    open fun reportFailure(e: Exception) {}

    /**
     * Optional: called before retrying after a handled error.
     */
    open fun onCleanup() {}

    /**
     * Defaults to the WorkManager run count; an override can count attempts from the arguments
     * instead.
     */
    open fun getAttemptCount(arguments: A): Int {
        return runAttemptCount
    }

    // --- Internal Helpers ---

    internal fun onHandledError(): Result {
        return try {
            onCleanup()
            Result.retry()
        } catch (e: Exception) {
            // A failing onCleanup is logged and still gives a retry.
            logException(e)
            Result.retry()
        }
    }

    fun logException(e: Throwable) {
        logger.log("$logTag: exception logged:")
        logger.logException(e)
    }

    /**
     * The Nothing return type lets callers use this where a value or a Result is expected.
     */
    fun failWithMessage(message: String? = null, cause: Exception? = null): Nothing {
        throw UploadWorkerException(message, cause)
    }

    fun logMessage(message: String) {
        logger.log("$logTag: $message")
    }

    companion object {
        /** Input key of the upload's network policy, as UploadScheduler puts it. */
        const val ARGS_NETWORK_POLICY = "argsUploadMode"

        /** Attempts counted for an upload that has no stored status yet. */
        const val DEFAULT_ATTEMPTS = 0
    }
}
