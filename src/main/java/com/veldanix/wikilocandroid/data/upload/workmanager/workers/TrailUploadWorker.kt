/*
 * Uploads one locally stored trail, named by UUID in the WorkManager input, and then brings the
 * local records in line with the server's answer. doUpload loads the trail and its upload status
 * and checks the logged-in user and author. It then runs a repair update and sends the trail with
 * its followed-trail attributions and a freshly fetched config. On success it stores the server
 * ids, queues the terrain, diagnostics and photo uploads and marks the status synced. The trailDb
 * and uploadStatus fields are filled in by doUpload and read later by reportFailure, onCleanup and
 * finishTrailUpload, so those only act once doUpload has set them.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.NewTrail
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import app.remote.TrailRequestHelper
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.realm.Realm
import lists.markAll
import network.NetworkPolicy
import app.repository.FollowedTrailStore
import app.repository.TrailAttributionStore
import app.repository.TrailStore
import app.repository.TrailUploadStatusStore
import app.repository.UserStore
import app.repository.WayPointStore
import retrofit2.HttpException
import app.db.update.VeldanixConfigFetcher
import app.realm.UploadScheduler
import app.sync3.MarkTrailSynced
import app.sync3.IncrementUserTrailCount
import app.sync3.TrailUploadFailureHandler
import app.sync3.TrailUploadRepairAction
import app.upload2.UploadErrorNotifier
import diagnostics.DiagnosticsCache
import app.diagnostics.upload.DiagnosticsUploadScheduler
import app.terrain.TerrainUploadScheduler

class TrailUploadWorker(context: Context, workerParams: WorkerParameters) :
    BaseUploadWorker<TrailUploadWorker.WorkerArguments>(context, workerParams) {

    companion object {
        const val ARGS_TRAIL_UUID = "argsTrailUuid"

        /**
         * Runs the given task, then notifies upload-error listeners with the loaded trail if there
         * is one, and always returns failure whatever the task did.
         */
        fun finishTrailUpload(worker: TrailUploadWorker, task: () -> Unit):
            ListenableWorker.Result {
            task()
            worker.trailDb?.let {
                worker.uploadNotifier.notifyListeners(it)
            }
            return ListenableWorker.Result.failure()
        }
    }

    /**
     * Set by doUpload once the trail exists and is not yet uploaded; stays null for the missing
     * and already-uploaded paths, so no error notification is sent for them.
     */
    internal var trailDb: TrailDb? = null
    /**
     * Read from the store at the start of doUpload, before the trail lookup, so reportFailure and
     * onCleanup can update it on any path that found one.
     */
    internal var uploadStatus: TrailUploadStatus? = null

    private val diagnosticsManager: DiagnosticsCache by inject()
    private val diagnosticsUploader: DiagnosticsUploadScheduler by inject()
    private val trailSyncScheduler: TerrainUploadScheduler by inject()
    private val uploadNotifier: UploadErrorNotifier by inject()
    private val trailUploader: TrailRequestHelper by inject()

    /**
     * networkPolicy holds the int value of a NetworkPolicy; parseInput falls back to
     * FOLLOW_GLOBAL_SETTING when the input has none.
     */
    class WorkerArguments(val trailUuid: String, val networkPolicy: Int) :
        futures.WorkerArguments()

    override val logTag = "TrailUploadWorker"

    override val maxAttempts = 30

    /**
     * Any exception from the delete is swallowed, so the missing-trail and already-uploaded paths
     * still return their result.
     */
    private fun clearUploadStatus(uuid: String) {
        val uploadStatusStore: TrailUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
        logMessage("  cleaning upload status...")
        try {
            uploadStatusStore.deleteUploadStatus(uuid)
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * An int that matches no NetworkPolicy makes the !! on the converted value throw here.
     */
    private fun scheduleTrailPicturesUpload(trailDb: TrailDb, networkPolicy: Int) {
        logMessage("  scheduling trail pictures upload")
        val uploadScheduler: UploadScheduler by inject { parametersOf(lazyOf(realm)) }
        uploadScheduler.enqueuePhotosUpload(
            trailUuid = trailDb.uuid,
            isNewTrail = true,
            uploadMode = NetworkPolicy.fromIntValue(networkPolicy)!!
        )
    }

    /**
     * Copies the server's answer onto the local trail, its waypoints and its followed-trail
     * records inside one store update.
     */
    private fun updateTrailEntities(
        trailResponse: NewTrail,
        trailDb: TrailDb,
        loggedUserDb: LoggedUserDb
    ) {
        val trailStore: TrailStore by inject { parametersOf(lazyOf(realm)) }
        val wayPointStore: WayPointStore by inject { parametersOf(lazyOf(realm)) }
        val followedTrailStore: FollowedTrailStore by inject { parametersOf(lazyOf(realm)) }
        trailStore.update(trailDb) {
            id = trailResponse.id
            ownDataLastEdition = null
            url = trailResponse.prettyUrl
            // An existing author is kept; one is only filled in when missing, and only from a
            // validated user.
            if (author == null && loggedUserDb.isValidated) {
                author = loggedUserDb.user
            }
            // Relies on the response listing one new waypoint per local waypoint in the same
            // order: local waypoints [A, B] take newWaypoints[0].id and newWaypoints[1].id.
            waypoints.forEachIndexed { index, wayPointDb ->
                wayPointStore.updateWayPoint(wayPointDb) {
                    this.id = trailResponse.newWaypoints[index].id
                }
            }
            trailDb.followedTrails.forEach { followedTrailDb ->
                followedTrailDb.uuid?.let { followedTrailStore.deleteByUuid(it) }
            }
        }
    }

    /**
     * Picks one of three paths: the trail is missing, the trail is already uploaded, or it still
     * has to be sent.
     */
    override fun doUpload(realm: Realm, arguments: WorkerArguments): Result {
        val trailUuid = arguments.trailUuid
        logMessage("uploading trail with uuid=$trailUuid")
        val trailStore: TrailStore by inject { parametersOf(lazyOf(realm)) }
        val uploadStatusStoreLazy = inject<TrailUploadStatusStore> { parametersOf(lazyOf(realm)) }
        val uploadStatusStore: TrailUploadStatusStore by uploadStatusStoreLazy
        val userLoginStore: UserStore by inject { parametersOf(lazyOf(realm)) }
        val trailAttributionStore: TrailAttributionStore by inject { parametersOf(lazyOf(realm)) }
        val veldanixConfigLoader: VeldanixConfigFetcher by inject { parametersOf(lazyOf(realm)) }

        uploadStatus = uploadStatusStore.findUploadStatus(trailUuid)

        val trail = trailStore.findByUuid(trailUuid)
        // With no trail there is nothing to send, so the stale status is deleted and the work
        // fails.
        return if (trail == null) {
            logMessage("  the trail to be uploaded could not be found. (trailUuid=$trailUuid). Deleting upload status.")
            clearUploadStatus(trailUuid)
            Result.failure()
        } else if (trail.isUploaded) {
            logMessage("  trail already uploaded. Scheduling pictures upload and deleting upload status.")
            scheduleTrailPicturesUpload(trail, arguments.networkPolicy)
            clearUploadStatus(trailUuid)
            Result.success()
        } else {
            this.trailDb = trail
            val uploadStatus = uploadStatus
                ?: failWithMessage("upload status is null (trailUuid=$trailUuid). Failing upload and exhausting attempts.")!!

            val userRealmObject = userLoginStore.getLoggedUser()
            if (userRealmObject == null || !userRealmObject.isValidated) {
                failWithMessage("trying to upload a trail without a logged in user. Failing upload and exhausting attempts.")!!
            }

            // A trail with no author is allowed to upload; an author whose id differs from the
            // logged-in user goes through failWithMessage.
            var trailHasAuthor = false
            trailDb!!.author?.let {
                logMessage("  trail author id=${it.id}")
                if (it.id != userRealmObject!!.user.id) {
                    failWithMessage("trying to upload a trail with an author different from the logged in user. Failing upload and exhausting attempts.")!!
                } else {
                    trailHasAuthor = true
                }
            }

            if (!trailHasAuthor) {
                logMessage("  the trail does not have an author")
            }

            try {
                val trailStoreForUpdate: TrailStore by inject { parametersOf(lazyOf(realm)) }
                // The repair action is applied through a store update before anything is sent, so
                // the request is built from the updated trail.
                trailStoreForUpdate.update(trailDb!!, TrailUploadRepairAction(this))

                // If the worker was stopped after the repair step, it asks for a retry instead of
                // sending the trail.
                return if (isStopped) {
                    logMessage("  the worker is stopped. Exiting...")
                    return Result.retry()
                } else {
                    // Maps each followed trail's id to its stored attribution, or to null if none
                    // is found; toMap keeps the last entry when two followed trails share an id.
                    val followedTrailAttributions = trailDb!!.followedTrails.map { followedTrailDb ->
                        val attribution = trailAttributionStore.findByTrailId(followedTrailDb.trailId)
                        followedTrailDb.trailId to attribution
                    }.toMap()
                    // Both blockingGet calls wait for the result on the worker thread, and their
                    // errors reach the catch below.
                    val veldanixConfig = veldanixConfigLoader.fetchConfig().blockingGet()
                    val resultTrail =
                        trailUploader.uploadTrail(trailDb!!, followedTrailAttributions, veldanixConfig).blockingGet()

                    if (resultTrail.id <= 0) {
                        failWithMessage("create trail response with invalid trail id")
                    }

                    // Attributions are deleted only after the server has accepted the trail; null
                    // entries are skipped.
                    followedTrailAttributions.forEach { entry ->
                        entry.value?.let { trailAttributionStore.deleteIfManaged(it) }
                    }

                    logMessage("  successful trail upload")

                    trailSyncScheduler.enqueueTerrainUpload(
                        uuid = trailDb!!.uuid,
                        trailId = resultTrail.id,
                        isPrivate = trailDb!!.isPrivate
                    )
                    logMessage("  scheduled terrain upload")
                    diagnosticsManager.deleteEntry(
                        trailUuid = trailDb!!.uuid,
                        newTrailId = resultTrail.id
                    )
                    logMessage("  updated diagnostics manager")
                    diagnosticsUploader.schedulePeriodicUpload()
                    logMessage("  scheduled diagnostics upload")
                    // Runs after the server id is known. It stores the id and URL, gives the
                    // waypoints their server ids in list order and removes the followed trail records.
                    updateTrailEntities(resultTrail, trailDb!!, userRealmObject!!)
                    logMessage("  updated trail entities")
                    scheduleTrailPicturesUpload(trailDb!!, arguments.networkPolicy)

                    // The status is marked synced only after the entities and photo upload are in
                    // place.
                    uploadStatusStore.updateUploadStatus(this.uploadStatus!!, MarkTrailSynced)
                    markAll(
                        trailDb!!,
                        TrailListDb.Type.notMarkedToUpload
                    )
                    // The user update runs after all the trail changes above.
                    userLoginStore.updateUser(userRealmObject.user, IncrementUserTrailCount(this))

                    // The end-marker worker is queued here only when the trail has no pictures;
                    // its tag joins the server id, so id 123 gives "trail-123".
                    if (trailDb!!.allPictures.isEmpty()) {
                        SendTrailUploadEndWorker.enqueueEndTask(
                            applicationContext,
                            arguments.trailUuid,
                            "trail-${resultTrail.id}"
                        )
                        logMessage("  scheduled trail end marker worker")
                    }
                    Result.success()
                }

            } catch (e: Exception) {
                logException(e)
                // HTTP errors also log their status code, message and raw response before the
                // failure is classified.
                if (e is HttpException) {
                    logMessage("  error received: ${e.code()} ${e.message()}")
                    logMessage("  raw response: ${e.response()?.raw()}")
                }
                // Bad credentials end the upload through failWithMessage; every other error goes
                // to handleError with TrailUploadFailureHandler, which gets the lazy status store.
                return if (ConnectionUtils.isLoginFailure(e)) {
                    failWithMessage("a trail cannot be uploaded with invalid user credentials", e)
                } else {
                    handleError(e, TrailUploadFailureHandler(e, this, uploadStatusStoreLazy))
                }
            }
        }
    }

    /**
     * Returns the stored attempt count for a pending trail, DEFAULT_ATTEMPTS if it has no status,
     * and -1 if the trail is missing or already uploaded; a status with numUploadAttempts 4 gives
     * 4.
     */
    override fun getAttemptCount(arguments: WorkerArguments): Int {
        val trailUuid = arguments.trailUuid
        val trailStore: TrailStore by inject { parametersOf(lazyOf(realm)) }
        val trailDb = trailStore.findByUuid(trailUuid)

        return trailDb.let { trail ->
            if (trail != null && !trail.isUploaded) {
                val uploadStatusManager: TrailUploadStatusStore by inject { parametersOf(lazyOf(realm)) }

                uploadStatusManager.findUploadStatus(trailUuid)?.numUploadAttempts?.get()?.toInt()
                    ?: BaseUploadWorker.DEFAULT_ATTEMPTS
            } else {
                -1
            }
        }
    }

    /**
     * Logs the error, notifies listeners with the loaded trail and, for a valid managed status,
     * exhausts its attempts and flags a password change when the error is a login failure.
     */
    override fun reportFailure(e: Exception) {
        logException(e)
        trailDb?.let {
            uploadNotifier.notifyListeners(it)
        }
        uploadStatus?.let { uploadStatus ->
            if (uploadStatus.isValid && uploadStatus.isManaged) {
                val uploadStatusStore: TrailUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
                uploadStatusStore.updateUploadStatus(uploadStatus) {
                    exhaustAttempts()
                    if (ConnectionUtils.isLoginFailure(e)) {
                        isPasswordChangedError = true
                    }
                }
            }
        }
    }

    /**
     * Adds one to the stored attempt counter when the status is still valid and managed; a status
     * that is null or no longer valid is left untouched.
     */
    override fun onCleanup() {
        uploadStatus?.let { uploadStatus ->
            if (uploadStatus.isValid && uploadStatus.isManaged) {
                val uploadStatusStore: TrailUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
                uploadStatusStore
                    .updateUploadStatus(uploadStatus) {
                        this.numUploadAttempts.increment(1)
                    }
            }
        }
    }

    /**
     * A missing trail UUID is reported through failWithMessage; a missing network policy falls
     * back to FOLLOW_GLOBAL_SETTING.
     */
    override fun parseInput(data: Data): WorkerArguments {
        val trailUuid = data.getString(ARGS_TRAIL_UUID) ?: failWithMessage("no trail UUID passed as an argument")!!

        val networkPolicy = data.getInt(
            BaseUploadWorker.ARGS_NETWORK_POLICY,
            NetworkPolicy.FOLLOW_GLOBAL_SETTING.intValue
        )
        return WorkerArguments(trailUuid, networkPolicy)
    }
}
