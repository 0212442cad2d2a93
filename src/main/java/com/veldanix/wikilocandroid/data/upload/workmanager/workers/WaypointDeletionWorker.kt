/*
 * Deletes a waypoint on the server and then removes its local upload status row, as one step of
 * the shared upload worker flow. parseInput turns the work Data into Arguments, and doUpload looks
 * up the status row by uuid, runs the delete call and waits for it before deleting the row. The
 * uploadStatus field carries that row from doUpload to reportFailure, which deletes it, and to
 * onCleanup, which adds one to its attempt counter. Both skip their work when the field is still
 * null. getAttemptCount reads the row's stored counter and falls back to runAttemptCount.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.remote.WaypointEditService
import app.repository.WaypointUploadStatusRepository
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import futures.WorkerArguments
import io.realm.Realm
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class WaypointDeletionWorker(context: Context, workerParams: WorkerParameters) :
    BaseUploadWorker<WaypointDeletionWorker.Arguments>(context, workerParams) {

    override val logTag = "WaypointDeletionWorker"

    class Arguments(
        val waypointUuid: String,
        val waypointId: Long,
        val trailId: Long
    ) : WorkerArguments()

    internal var uploadStatus: WaypointUploadStatus? = null

    private val uploader: WaypointEditService by inject()

    /**
     * A missing uuid makes the !! throw, and the catch hands that error to failWithMessage.
     * Missing ids default to 0 and do not fail.
     */
    override fun parseInput(data: Data): Arguments = data.run {
        try {
            Arguments(
                waypointUuid = getString("argsWaypointUuid")!!,
                waypointId = getLong("argsWaypointId", 0),
                trailId = getLong("argsTrailId", 0)
            )
        } catch (e: Exception) {
            failWithMessage(cause = e)
        }
    }

    override fun doUpload(realm: Realm, arguments: Arguments): Result {
        // The Realm passed to doUpload is handed to Koin as a parameter, so the repository queries
        // that same instance.
        val realmLazy = lazyOf(realm)
        val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }

        // Stored in the field so that reportFailure and onCleanup later act on this same row.
        uploadStatus = statusRepo.findByUuid(arguments.waypointUuid)
            ?: failWithMessage("Missing WaypointUploadStatus")

        return try {
            // blockingGet makes the request synchronous on the worker thread. The status row is
            // deleted only if the call returns without throwing.
            uploader.applyPolicy(false, mapLoggedErrors = true) {
                uploader.loggedService.deleteWaypoint(arguments.trailId, arguments.waypointId)
            }.blockingGet()
            statusRepo.delete(uploadStatus!!)
            Result.Success()
        } catch (e: Exception) {
            logException(e)
            // handleError decides the result; when it runs the handler, the status row is
            // deleted.
            handleError(e) {
                statusRepo.delete(uploadStatus!!)
                Result.success()
            }
        }
    }

    override fun reportFailure(e: Exception) {
        logException(e)
        // Null when doUpload never set it, and then nothing is deleted.
        val status = uploadStatus
        if (status != null) {
            // These hooks build the repository from the worker's realm property, not from the
            // Realm argument of doUpload.
            val realmLazy = lazyOf(realm)
            val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }
            statusRepo.delete(status)
        }
    }

    override fun getAttemptCount(arguments: Arguments): Int {
        val realmLazy = lazyOf(realm)
        val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }
        // For example, a row holding 3 attempts yields 3. When no row or counter exists,
        // runAttemptCount is used.
        return statusRepo.findByUuid(arguments.waypointUuid)?.numUploadAttempts?.get()?.toInt()
            ?: runAttemptCount
    }

    override fun onCleanup() {
        val status = uploadStatus
        if (status != null) {
            val realmLazy = lazyOf(realm)
            val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }
            // Counts one more attempt on the row that doUpload found.
            statusRepo.updateStatus(status) {
                numUploadAttempts.increment(1)
            }
        }
    }
}
