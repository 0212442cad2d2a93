/*
 * Sends a local waypoint edit to the server once both the waypoint and its trail have server ids,
 * then queues the trail's photo upload. doUpload loads the waypoint and its upload status row from
 * the same Realm and checks a fixed series of cases. For waypoints that cannot be sent, it deletes
 * the row before failing. On success it stamps an edit time if none is set, waits for the edit
 * call, schedules photos, clears the stamp and deletes the row. The uploadStatus field passes the
 * row to reportFailure, which exhausts its attempts, and to onCleanup, which counts one more
 * attempt; both first check that the row is still valid.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.remote.WaypointEditService
import app.repository.WayPointStore
import app.repository.WaypointUploadStatusRepository
import app.realm.UploadScheduler
import com.veldanix.wikilocandroid.data.model.WayPointDb
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import futures.WorkerArguments
import io.realm.Realm
import network.NetworkPolicy
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class WaypointEditWorker(context: Context, workerParams: WorkerParameters) :
    BaseUploadWorker<WaypointEditWorker.Arguments>(context, workerParams) {

    override val logTag = "WaypointEditWorker"
    override val maxAttempts = 15

    class Arguments(
        val waypointUuid: String,
        val networkPolicy: Int
    ) : WorkerArguments()

    internal var uploadStatus: WaypointUploadStatus? = null

    private val uploader: WaypointEditService by inject()

    /**
     * When the key is absent, networkPolicy defaults to the int value of FOLLOW_GLOBAL_SETTING. A
     * missing uuid goes to failWithMessage.
     */
    override fun parseInput(data: Data): Arguments = data.run {
        Arguments(
            waypointUuid = getString("argsWaypointUuid")
                ?: failWithMessage("EditTrail: no waypointUuid"),
            networkPolicy = getInt("argsUploadMode", NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue),
        )
    }

    override fun doUpload(realm: Realm, arguments: Arguments): Result {
        val waypointRealmLazy = lazyOf(realm)
        val waypointStore: WayPointStore by inject { parametersOf(waypointRealmLazy) }
        val statusRealmLazy = lazyOf(realm)
        val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(statusRealmLazy) }

        // This may be null. It is only checked after the waypoint and trail branches, so those
        // branches can call deleteStatus with a null row, and the resulting !! throw is swallowed
        // there.
        uploadStatus = statusRepo.findByUuid(arguments.waypointUuid)
        return try {
            waypointStore.findWayPointByUuid(arguments.waypointUuid).run {
                // The branches are checked in order, and each one relies on the earlier ones. For
                // example, trail.id is read only after trail is known to be non-null.
                when {
                    this == null -> {
                        deleteStatus()
                        failWithMessage("Waypoint not found. waypointUuid: ${arguments.waypointUuid}")
                    }
                    trail == null -> {
                        deleteStatus()
                        failWithMessage("Orphan waypoint. waypointUuid: ${arguments.waypointUuid}")
                    }
                    // A trail id of 0 or less marks a local only trail, and such an edit is
                    // dropped along with its status row.
                    trail.id <= 0 -> {
                        deleteStatus()
                        failWithMessage(
                            "Cannot send waypoint edit of a local only trail " +
                                    "(waypointUuid=${arguments.waypointUuid}, trailUuid=${trail.uuid})"
                        )
                    }
                    id <= 0 -> {
                        deleteStatus()
                        failWithMessage(
                            "Local only waypoint, but parent trail was uploaded " +
                                    "(waypointUuid=${arguments.waypointUuid}, waypointName=$name, " +
                                    "trailUuid=${trail.uuid}, trailId=${trail.id})"
                        )
                    }
                    // There is no row to delete here, so this branch fails without cleanup.
                    uploadStatus == null -> failWithMessage(
                        "Missing WaypointUploadStatus. (waypointUuid=${arguments.waypointUuid})"
                    )
                    // This is checked just before sending, so a stopped worker makes no network
                    // call.
                    isStopped -> Result.Failure()
                    else -> {
                        // The time is stamped only when no edit is pending, so an existing stamp
                        // is kept.
                        if (ownDataLastEdition == null) {
                            waypointStore.updateWayPoint(this) { ownDataLastEdition = System.currentTimeMillis() }
                        }
                        // blockingAwait throws on failure. The catch then runs, and photo
                        // scheduling, the stamp clear and the row deletion are all skipped.
                        uploader.editWaypoint(this).blockingAwait()
                        // Photos are queued only after the edit succeeds, and they are queued for
                        // the whole parent trail by its uuid.
                        schedulePhotosUpload(this, arguments.networkPolicy)
                        waypointStore.updateWayPoint(this) { ownDataLastEdition = null }
                        statusRepo.delete(uploadStatus!!)
                        Result.Success()
                    }
                }
            }
        } catch (e: Exception) {
            logException(e)
            // An unhandled error keeps the status row but exhausts its attempts.
            handleError(e) {
                // Unlike the deletion worker, this keeps the row but marks it as out of attempts.
                uploadStatus?.let { status -> statusRepo.updateStatus(status) { exhaustAttempts() } }
                Result.failure()
            }
        }
    }

    override fun reportFailure(e: Exception) {
        logException(e)
        val status = uploadStatus
        // A row already deleted by deleteStatus or doWork is no longer valid, and updating it would
        // throw.
        if (status != null && status.isValid && status.isManaged) {
            val realmLazy = lazyOf(realm)
            val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }
            // Marks the row as out of attempts so that it is not retried.
            statusRepo.updateStatus(status) { exhaustAttempts() }
        }
    }

    // Upload attempts are only counted once the waypoint has a server id
    override fun getAttemptCount(arguments: Arguments): Int {
        val waypointRealmLazy = lazyOf(realm)
        val waypointStore: WayPointStore by inject { parametersOf(waypointRealmLazy) }
        val waypoint: WayPointDb? = waypointStore.findWayPointByUuid(arguments.waypointUuid)
        // For example, a waypoint with id 42 whose row holds 2 attempts yields 2. A waypoint with
        // id 0 falls through and returns -1.
        if (waypoint != null && waypoint.id > 0) {
            val statusRealmLazy = lazyOf(realm)
            val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(statusRealmLazy) }
            return statusRepo.findByUuid(arguments.waypointUuid)?.numUploadAttempts?.get()?.toInt()
                ?: runAttemptCount
        }
        // -1 for a waypoint that is missing or still local only.
        return -1
    }

    override fun onCleanup() {
        val status = uploadStatus
        // This uses the same validity check as reportFailure, because the row may already have
        // been deleted on success or by deleteStatus.
        if (status != null && status.isValid && status.isManaged) {
            val realmLazy = lazyOf(realm)
            val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }
            statusRepo.updateStatus(status) { numUploadAttempts.increment(1) }
        }
    }

    // Drops the upload status; any error is ignored
    private fun deleteStatus() {
        try {
            val realmLazy = lazyOf(realm)
            val statusRepo: WaypointUploadStatusRepository by inject { parametersOf(realmLazy) }
            // When uploadStatus is null, this !! throws, and the catch below swallows the error.
            statusRepo.delete(uploadStatus!!)
        } catch (ignored: Exception) {
        }
    }

    private fun schedulePhotosUpload(waypoint: WayPointDb, networkPolicy: Int) {
        val realmLazy = lazyOf(realm)
        val uploadScheduler: UploadScheduler by inject { parametersOf(realmLazy) }
        // The !! throws if the stored int matches no NetworkPolicy. That exception reaches the
        // catch in doUpload after the edit has already been sent.
        uploadScheduler.enqueuePhotosUpload(
            waypoint.trail.uuid,
            false,
            NetworkPolicy.fromIntValue(networkPolicy)!!
        )
    }
}
