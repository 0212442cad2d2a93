/*
 * Sends a local edit of a waypoint that already exists on the server, then queues its unsent
 * photos and marks the waypoint's sync state as EDIT. process loads the waypoint and its
 * WaypointUploadStatus through Realm-backed stores. It rejects waypoints whose trail or own id
 * shows they were never uploaded, and only then calls the API. Errors go to handleError with an
 * EditFailureAction, which leads to onRetry or onFailure; unlike deletion, a terminal failure
 * keeps the status record but exhausts its attempts.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.dataprovider.model.WayPointDb
import com.veldanix.wikilocandroid.dataprovider.model.WaypointUploadStatus
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import app.shared.core.data.WaypointEditRequest
import app.shared.core.data.WaypointUploadService
import app.shared.core.data.stores.WaypointStore
import app.shared.core.data.stores.UploadStatusStore
import app.shared.core.data.upload.queue.PhotoUploadService
import app.shared.core.data.upload.queue.workers.EditFailureAction
import app.shared.core.data.upload.queue.workers.WaypointSyncState
import app.shared.core.data.upload.queue.workers.args.WorkerArgs
import app.shared.core.realm.RealmHolder
import app.shared.core.features.FeatureToggles
import app.shared.core.features.flags.debug.DebugFlags
import org.koin.core.inject

class WaypointEditWorker(context: Context, workerParams: WorkerParameters) :
    BaseRealmWorker<WaypointEditWorker.Args>(context, workerParams) {

    class Args(
        val waypointUuid: String
    ) : WorkerArgs()

    private val waypointStore: WaypointStore by inject(parameters = RealmHolder(realm))
    private val uploadStatusStore: UploadStatusStore by inject(parameters = RealmHolder(realm))
    private val waypointUploadService: WaypointUploadService by inject()
    private val photoUploadService: PhotoUploadService by inject(parameters = RealmHolder(realm))

    /**
     * Filled at the start of process and read by touchUploadStatus and the retry and failure
     * hooks; stays null when no record exists.
     */
    private var uploadStatus: WaypointUploadStatus? = null

    override fun parseInput(inputData: Data): Args {
        // The lazy message block runs only when the uuid is null, and because fail never returns,
        // its failure replaces checkNotNull's own exception.
        val waypointUuid = checkNotNull(inputData.getString("argsWaypointUuid")) {
            fail("EditTrail: no waypointUuid")
        }
        return Args(waypointUuid)
    }

    override fun process(arguments: Args): Result {
        realm.value.l()
        uploadStatus = uploadStatusStore.get(arguments.waypointUuid)

        try {
            val waypointDb = waypointStore.get(arguments.waypointUuid)
            // Each guard that rejects the waypoint first deletes the status record and then fails,
            // so no stale record is left behind.
            if (waypointDb == null) {
                touchUploadStatus()
                fail("Waypoint not found. waypointUuid: ${arguments.waypointUuid}")
            }

            val trailDb = waypointDb.trail
            if (trailDb == null) {
                touchUploadStatus()
                fail("Orphan waypoint. waypointUuid: ${arguments.waypointUuid}")
            }

            // An id of 0 or below means there is no server id yet; for example, trail id 0 means
            // the whole trail is local and there is nothing remote to edit.
            if (trailDb.id <= 0) {
                touchUploadStatus()
                fail("Cannot send waypoint edit of a local only trail (waypointUuid=${arguments.waypointUuid}, trailUuid=${trailDb.uuid})")
            }

            if (waypointDb.id <= 0) {
                touchUploadStatus()
                fail("Local only waypoint, but parent trail was uploaded " +
                        "(waypointUuid=${arguments.waypointUuid}, waypointName=${waypointDb.name}, " +
                        "trailUuid=${trailDb.uuid}, trailId=${trailDb.id})"
                )
            }

            // This check comes after the guards, so a missing record fails without calling
            // touchUploadStatus.
            if (uploadStatus == null) {
                fail("Missing WaypointUploadStatus. (waypointUuid=${arguments.waypointUuid})")
            }

            // Checked only after all validation passes, so invalid waypoints fail instead of being
            // retried.
            if (shouldWorkerRetry) {
                return retry()
            }

            realm.value.l()

            // resolves the provider before the request is sent
            waypointUploadService
            BaseDataProvider.ensureTokenIsActive()
                .andThen(
                    BaseDataProvider.callApi(WaypointEditRequest(waypointDb), true, false, true).firstOrError()
                )
                .b()

            realm.value.l()

            // Photos are queued only after the edit request succeeds; if the request throws, the
            // catch block runs and no photos are queued.
            enqueuePhotoUploads(waypointDb)

            realm.value.l()

            // The sync state is set before the record is deleted, and an exception from either
            // call still reaches handleError.
            waypointStore.setSyncState(waypointDb, WaypointSyncState.EDIT)
            uploadStatusStore.delete(uploadStatus!!)
            return Result.success()
        } catch (e: Exception) {
            realm.value.l()
            logger.w(e)
            return handleError(e, EditFailureAction(this, e))
        }
    }

    override fun onFailure(e: Exception?) {
        e?.let { logger.w(it) }

        uploadStatus?.run {
            // isValid and isManaged skip a record that has been deleted or detached from Realm,
            // for example by touchUploadStatus earlier in the same run.
            if (isValid && isManaged) {
                uploadStatusStore.update(this) { exhaustAttempts() }
            }
        }
    }

    override fun onRetry() {
        uploadStatus?.run {
            if (isValid && isManaged) {
                uploadStatusStore.update(this) { numUploadAttempts.q(1L) }
            }
        }
    }

    override fun getRunAttempts(arguments: Args): Int {
        val w = waypointStore.get(arguments.waypointUuid)
        // Returns -1 unless the waypoint exists locally with a server id (greater than 0).
        return if (w != null && w.id > 0) {
            // For an uploaded waypoint with no status record, the attempt count falls back to
            // WORKER_ATTEMPTS_INFINITE.
            val status = uploadStatusStore.get(arguments.waypointUuid)
            status?.numUploadAttempts?.j()?.toInt() ?: WORKER_ATTEMPTS_INFINITE
        } else -1
    }

    private fun touchUploadStatus() {
        // Any exception is swallowed, including the NullPointerException from !! when uploadStatus
        // is null, so the caller's fail still reports the original reason.
        try {
            uploadStatusStore.delete(uploadStatus!!)
        } catch (e: Exception) {
            return
        }
    }

    private fun enqueuePhotoUploads(waypointDb: WayPointDb) {
        // With the debug flag set, one serial upload run is started for the whole trail instead of
        // one job per photo.
        if (FeatureToggles.isDebugEnabled(DebugFlags.UPLOAD_PHOTOS_SERIALLY)) {
            photoUploadService.startIfNotActive(waypointDb.trail.uuid)
        } else {
            // A null photo list, or one where every photo is already uploaded, queues nothing;
            // each remaining photo is queued under the waypoint's server id.
            waypointDb.photos?.filterNot { it.isUploaded }?.forEach {
                photoUploadService.enqueue(waypointDb.id, it.uuid, false)
            }
        }
    }
}
