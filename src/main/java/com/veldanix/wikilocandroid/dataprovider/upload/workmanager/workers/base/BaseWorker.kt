/*
 * Runs a WorkManager job as a fixed sequence: doWork initializes the app, calls prepare, parses
 * the input, checks the attempt count and then calls process. Exceptions are logged and mapped to
 * a Result: FatalWorkerException ends the work through onFailure, any other exception retries
 * through onRetry, and a stopped worker retries. handleError lets process sort thrown errors into
 * retryable ones and the rest.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import app.core.common.data.uploadlog.DebugUploadLogger
import app.core.common.data.uploadlog.UploadLogger
import app.core.common.upload.work.worker.input.args.WorkerArgs
import app.core.common.config.FeatureToggles
import app.core.common.config.debug.flags.DebugFlags
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.HttpException

abstract class BaseWorker<A : WorkerArgs>(
    private val context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters), KoinComponent {

    // The debug upload logger is used when the debug upload log flag is enabled

    val logger: UploadLogger by
        if (FeatureToggles.isEnabled(DebugFlags.ENABLE_DEBUG_UPLOAD_LOG)) {
            // The delegate is picked once, when the worker is constructed, so the flag is not
            // rechecked later.
            inject<DebugUploadLogger>()
        } else {
            inject<UploadLogger>()
        }

    abstract fun parseInput(input: Data): A

    abstract fun getRunAttempts(arg: A): Int

    open fun getMaxAttempts(): Int {
        return 10
    }

    abstract fun prepare()

    abstract fun process(arg: A): Result

    /**
     * Only the fatal subclass leads to Result.failure in doWork; any other exception, including a
     * plain WorkerException, is retried.
     */
    open class WorkerException(message: String? = null, cause: Throwable? = null) :
        Exception(message, cause)

    class FatalWorkerException(message: String?, cause: Throwable?) :
        WorkerException(message, cause)

    /**
     * Returns Nothing, so a call can stand as a branch value, as in the attempt check in doWork.
     */
    fun fail(
        message: String? = null,
        cause: Exception? = null
    ): Nothing {
        throw FatalWorkerException(message, cause)
    }

    abstract fun onFailure(e: Exception)

    abstract fun onRetry()

    override fun doWork(): Result {
        try {
            VeldanixApp.ensureInitialized(context)
            prepare()
            logger.log(inputData.toString())
            val arg: A = parseInput(inputData)
            logger.log("numRunAttempts=" + getRunAttempts(arg))
            // With the default maximum of 10, an attempt count of 9 runs process, while 10 calls
            // fail, whose exception the catch below turns into Result.failure.
            return if (getRunAttempts(arg) < getMaxAttempts()) {
                process(arg)
            } else {
                fail("Maximum attempts reached for this worker.")
            }
        } catch (e: Exception) {
            logger.logException(e)
            // A stopped worker is retried whatever the exception, and neither onFailure nor
            // onRetry is called.
            if (isStopped) {
                return retry()
            }
            val handlingResult = when (e) {
                is FatalWorkerException -> handleFailure(e)
                else -> handleRetry()
            }
            return handlingResult
        } finally {
            // Runs even after retry, handleFailure or handleRetry have already called cleanup, so
            // release may run twice and must tolerate that.
            cleanup()
        }
    }

    fun cleanup() {
        try {
            release()
        } catch (e: Exception) {
            logger.logException(e)
        }
    }

    open fun release() {}

    fun retry(): Result {
        cleanup()
        return Result.retry()
    }

    fun handleFailure(e: Exception): Result {
        try {
            val cause = e.cause
            // Unwraps the cause so onFailure gets the original exception; without an Exception
            // cause it gets the fatal wrapper itself.
            if (e is FatalWorkerException && cause is Exception) {
                onFailure(cause)
            } else {
                onFailure(e)
            }
        } catch (e: Exception) {
            logger.logException(e)
        }
        cleanup()
        return Result.failure()
    }

    /**
     * Rethrows fatal errors so doWork fails the work; connection, login, timeout, server and
     * retryable errors go through handleRetry; any other error goes to handler.
     */
    fun handleError(e: Throwable, handler: (error: Throwable) -> Result): Result =
        if (e is FatalWorkerException) {
            // Rethrown so it isn't handled as a retryable error.
            throw e
        } else when {
            e is ConnectionUtils.CantUploadError ||
                    ConnectionUtils.isConnectionError(e) ||
                    e is BaseDataProvider.NotLogguedError ||
                    ConnectionUtils.isTimeoutError(e) ||
                    ConnectionUtils.isServerError(e) ||
                    ConnectionUtils.isRetryableError(e) -> {
                // Server error.
                if (ConnectionUtils.isServerError(e) && e is HttpException) {
                    AndroidUtils.log("server error ${e.code()}")
                }
                handleRetry()
            }
            else -> {
                handler(e)
            }
        }

    fun handleRetry(): Result {
        try {
            onRetry()
        } catch (e: Exception) {
            logger.logException(e)
        }
        cleanup()
        return Result.retry()
    }
}
