/*
 * Deletes one waypoint on the server as a background job and keeps its local WaypointUploadStatus
 * record in step with the outcome. The base worker turns the job's Data into Args with parseInput,
 * then runs process. process reads the status record, sends a WaypointDeleteRequest once
 * ensureTokenIsActive completes, and removes the record on success. Errors go to handleError with
 * an UploadFailureAction, after which onRetry or onFailure updates or deletes the record held in
 * uploadStatus. getRunAttempts reads the attempt count from that same record.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.dataprovider.model.WaypointUploadStatus
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import app.shared.core.data.WaypointDeleteRequest
import app.shared.core.data.WaypointUploadService
import app.shared.core.data.stores.UploadStatusStore
import app.shared.core.data.upload.queue.workers.UploadFailureAction
import app.shared.core.data.upload.queue.workers.args.WorkerArgs
import app.shared.core.realm.RealmHolder
import org.koin.core.inject

class WaypointDeletionWorker(context: Context, workerParams: WorkerParameters) :
    BaseRealmWorker<WaypointDeletionWorker.Args>(context, workerParams) {

    class Args(
        val waypointUuid: String,
        val waypointId: Long,
        val trailId: Long
    ) : WorkerArgs()

    private val uploadStatusStore: UploadStatusStore by inject(parameters = RealmHolder(realm))
    /**
     * Set by process and null until then, so the retry and failure hooks check it before touching
     * the store.
     */
    private var uploadStatus: WaypointUploadStatus? = null

    private val waypointUploadService: WaypointUploadService by inject()

    /**
     * A missing uuid makes the !! throw, which is caught and passed to fail; missing ids silently
     * default to 0L.
     */
    override fun parseInput(inputData: Data): Args {
        try {
            return Args(
                inputData.getString("argsWaypointUuid")!!,
                inputData.getLong("argsWaypointId", 0L),
                inputData.getLong("argsTrailId", 0L)
            )
        } catch (e: Exception) {
            fail(exception = e)
        }
    }

    override fun process(arguments: Args): Result {
        realm.value.l()
        // fail never returns normally, since it stands where a WaypointUploadStatus is expected,
        // so a missing record ends the run here before any request is sent.
        uploadStatus = uploadStatusStore.get(arguments.waypointUuid)
        ?: fail("Missing WaypointUploadStatus")

        try {
            realm.value.l()
            // resolves the provider before the request is sent
            waypointUploadService
            BaseDataProvider.ensureTokenIsActive()
                .andThen(
                    BaseDataProvider.callApi(
                        WaypointDeleteRequest(arguments.trailId, arguments.waypointId), true, false, true
                    ).firstOrError()
                )
                .b()
            realm.value.l()
            uploadStatusStore.delete(uploadStatus!!)
            return Result.success()
        } catch (e: Exception) {
            realm.value.l()
            logger.w(e)
            return handleError(e, UploadFailureAction(this, e))
        }
    }

    override fun onFailure(e: Exception?) {
        e?.let { logger.w(it) }
        if (uploadStatus != null) {
            // A terminal failure removes the status record entirely instead of keeping it with its
            // attempt count.
            uploadStatusStore.delete(uploadStatus!!)
        }
    }

    override fun onRetry() {
        if (uploadStatus != null) {
            uploadStatusStore.update(uploadStatus!!) {
                numUploadAttempts.q(1L)
            }
        }
    }

    override fun getRunAttempts(arguments: Args): Int {
        // When the waypoint has no status record, the worker reports WORKER_ATTEMPTS_INFINITE
        // instead of a count.
        return uploadStatusStore.get(arguments.waypointUuid)?.numUploadAttempts?.j()?.toInt()
            ?: WORKER_ATTEMPTS_INFINITE
    }
}
