/*
 * Deletes a trail on the server in the background, then removes its local upload-status row and
 * lowers the logged user's trail count for the trail's privacy level. WorkManager input is parsed
 * into DeletionArguments, and doUpload runs the blocking delete call. The status row it finds by
 * UUID is kept in `status`, so reportFailure can delete it and onCleanup can raise its attempt
 * counter, which getAttemptCount reads back. Each store comes from Koin with the worker's Realm
 * passed as a lazy parameter.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import app.remote.DeleteTrailCall
import app.remote.TrailRequestHelper
import futures.WorkerArguments
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import com.veldanix.wikilocandroid.utils.logging.TrailDeleteLogger
import io.realm.Realm
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import app.repository.TrailUploadStatusStore
import app.repository.UserStore

class TrailDeletionWorker(context: Context, workerParams: WorkerParameters) :
    BaseUploadWorker<TrailDeletionWorker.DeletionArguments>(context, workerParams) {
    /**
     * Resolved from Koin on first use, inside doUpload.
     */
    private val uploader by lazy { get<TrailRequestHelper>() }
    /**
     * Set by doUpload and read by reportFailure and onCleanup; stays null if doUpload fails before
     * the lookup.
     */
    internal var status: TrailUploadStatus? = null

    override fun doUpload(realm: Realm, arguments: DeletionArguments): Result {
        val uploadStatusStore by inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }
        val userStore by inject<UserStore> { parametersOf(lazyOf(realm)) }

        // Because failWithMessage is used as the elvis fallback, the worker stops before any
        // network call when no status row exists for the UUID.
        this.status =
            uploadStatusStore.findUploadStatus(arguments.trailUuid) ?: failWithMessage(
                "Missing deletion status: (trailId=${arguments.trailId}, trailUuid=${arguments.trailUuid})"
            )

        return try {
            // blockingGet holds the worker thread until the server answers; any error jumps to the
            // catch before the status row or user count is touched.
            DeleteTrailCall(uploader, arguments.trailId)
                .invoke()
                .blockingGet()
            TrailDeleteLogger.logTrailDeleted(arguments.trailId)
            // The status row is removed only after the server has confirmed the delete.
            uploadStatusStore.deleteUploadStatusObject(status!!)
            val user = userStore.getLoggedUser()?.user
            // With no logged user the count is left unchanged, and the job still succeeds.
            if (user != null) {
                userStore.updateUser(user) { decrementTrailsCount(arguments.privacy) }
            }
            Result.success()
        } catch (exception: Exception) {
            logException(exception)
            // The fallback given to handleError drops the status row and returns success rather
            // than failure.
            handleError(exception) {
                status?.let { uploadStatusStore.deleteUploadStatusObject(it) }
                Result.success()
            }
        }
    }

    /**
     * Falls back to 0 when there is no status row or its counter is null.
     */
    override fun getAttemptCount(arguments: DeletionArguments): Int {
        inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }.value.findUploadStatus(
            arguments.trailUuid
        )?.numUploadAttempts?.get()?.let { return it.toInt() }
        return 0
    }

    override fun reportFailure(exception: Exception) {
        logException(exception)
        // Returns early when doUpload never set a status.
        val it = status ?: return
        // doUpload may already have deleted this row, so the isValid and isManaged check avoids
        // touching a removed Realm object.
        if (it.isValid && it.isManaged) {
            inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }.value.deleteUploadStatusObject(it)
        }
    }

    override fun parseInput(inputData: Data): DeletionArguments {
        return try {
            // A missing UUID makes !! throw, and the catch rewraps it through failWithMessage; a
            // missing trail id falls back to 0.
            DeletionArguments(
                inputData.getString("argsTrailUuid")!!,
                inputData.getLong("argsTrailId", 0),
                TrailDb.PrivacyLevel.from(inputData.getString("argsPrivacy"))
            )
        } catch (exception: Exception) {
            failWithMessage(cause = exception)
        }
    }

    class DeletionArguments(
        val trailUuid: String,
        val trailId: Long,
        val privacy: TrailDb.PrivacyLevel
    ) : WorkerArguments()

    override fun onCleanup() {
        /**
         * Raises the attempt counter that getAttemptCount reads; the validity check runs inside
         * the update block.
         */
        status?.let { status ->
            inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }.value.updateUploadStatus(status) {
                if (status.isValid && status.isManaged) {
                    numUploadAttempts.increment(1)
                }
            }
        }
    }

    override val logTag = "TrailDeletionWorker"

}
