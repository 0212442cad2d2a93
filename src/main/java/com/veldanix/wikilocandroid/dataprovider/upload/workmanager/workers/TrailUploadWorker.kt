/*
 * Uploads one locally stored trail to the server as a background WorkManager job, then queues the
 * follow-up work for its terrain, diagnostics and photos. The stores are injected with this
 * worker's realm, and the trail and upload status loaded in doWork are kept in fields so that
 * onRetry, onFailure and failWithCleanup can update the same records later. doWork first checks
 * that the trail exists, is not yet uploaded, has an upload status and belongs to the logged-in
 * user. Only then does it send the create request and write the server id back.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import android.os.Build

import androidx.work.Data
import androidx.work.WorkerParameters

import com.veldanix.dtomobile.WlLocation
import com.veldanix.dtomobile.request.TrailData
import com.veldanix.dtomobile.request.TrailFollow
import com.veldanix.dtomobile.request.WaypointData
import com.veldanix.dtomobile.responses.CreateTrailResponse
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import com.veldanix.wikilocandroid.dataprovider.model.TrailDb
import com.veldanix.wikilocandroid.dataprovider.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import com.veldanix.wikilocandroid.utils.AndroidUtils

import com.veldanix.wikilocandroid.common.ListJoiner
import com.veldanix.wikilocandroid.dataprovider.CreateTrailRequest
import com.veldanix.wikilocandroid.dataprovider.db.TrailDataProvider
import com.veldanix.wikilocandroid.dataprovider.db.TrailDbStore
import com.veldanix.wikilocandroid.dataprovider.db.UploadStatusStore
import com.veldanix.wikilocandroid.dataprovider.db.LoggedUserProvider
import com.veldanix.wikilocandroid.dataprovider.db.WaypointStore
import com.veldanix.wikilocandroid.dataprovider.db.utils.StreamAndTextUtils
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.PhotoUploadService
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.WorkerArgs
import com.veldanix.wikilocandroid.core.diagnostics.DiagnosticsManager
import com.veldanix.wikilocandroid.core.diagnostics.upload.DiagnosticsUploader
import com.veldanix.wikilocandroid.core.terrain.upload.TerrainUploadScheduler
import com.veldanix.wikilocandroid.features.FeatureToggles
import com.veldanix.wikilocandroid.features.flags.debug.DebugFlags
import com.veldanix.wikilocandroid.persistence.pending.PendingTrailStore
import com.veldanix.wikilocandroid.realm.RealmHolder

import org.koin.core.inject

import retrofit2.HttpException

/**
 * Upload one Trail with its waypoints and schedule the upload of its pictures
 */
class TrailUploadWorker(context: Context, workerParams: WorkerParameters) :
        BaseRealmWorker(context, workerParams) {

    private val diagnosticsManagerProvider: DiagnosticsManager by inject()
    private val diagnosticsUploader: DiagnosticsUploader by inject()
    /**
     * Each store built with RealmHolder(realm) works on this worker's realm, so the entities it
     * returns can be updated through the other stores here.
     */
    private val photoUploadScheduler: PhotoUploadService by inject(parameters = RealmHolder(realm))
    private val terrainUploadScheduler: TerrainUploadScheduler by inject()
    private val pendingTrailStore: PendingTrailStore by inject()

    private val trailDataProvider: TrailDataProvider by inject(parameters = RealmHolder(realm))
    private val trailDbStore: TrailDbStore by inject(parameters = RealmHolder(realm))
    private val uploadStatusStore: UploadStatusStore by inject(parameters = RealmHolder(realm))
    private val loggedUserProvider: LoggedUserProvider by inject(parameters = RealmHolder(realm))
    private val trailSyncProvider: WaypointStore by inject(parameters = RealmHolder(realm))

    /**
     * Set in doWork only after the already-uploaded check, so failures before that point never
     * re-add anything to the pending store.
     */
    private var trail: TrailDb? = null

    /**
     * Read by onRetry and onFailure to update the attempt counter of the run that failed.
     */
    private var uploadStatus: TrailUploadStatus? = null

    private fun log(txt: String) {
        logger.log("TrailUploadWorker: $txt")
    }

    /**
     * Trail photos are scheduled under db.id and waypoint photos under wp.id, so this must run
     * after the server id has been written to the trail.
     */
    private fun scheduleTrailPhotosUpload(db: TrailDb) {
        log("scheduling trail pictures upload using:")

        // With the debug flag on, one scheduling call covers the whole trail by uuid, otherwise
        // one call is made for each photo of the trail and of its waypoints.
        if (FeatureToggles.isEnabled(DebugFlags.UPLOAD_PHOTOS_SERIALLY)) {
            log("  serial photo worker")
            photoUploadScheduler.scheduleSerial(db.uuid)
        } else {
            log("  parallel photo workers")
            db.photos.forEach { photo ->
                photoUploadScheduler.schedulePhoto(db.id, photo.uuid, true)
            }
            db.waypoints.forEach { wp ->
                wp.photos.forEach { photo ->
                    photoUploadScheduler.schedulePhoto(wp.id, photo.uuid, true)
                }
            }
        }
    }

    override fun doWork(arguments: WorkerArgs): Result {
        // parseInput always builds TrailUploadArguments, so this cast holds for inputs that came
        // through it.
        arguments as TrailUploadArguments
        log("uploading trail with uuid=${arguments.trailUuid}")

        realm.value.l()
        uploadStatus = uploadStatusStore.getStatus(arguments.trailUuid)

        val trail = trailDbStore.getTrail(arguments.trailUuid)
        // fail returns Nothing, which is why trail is non-null after this block.
        if (trail == null) {
            log("cleaning upload status...")
            try {
                uploadStatusStore.delete(arguments.trailUuid)
            } catch (e: Exception) {
            }

            fail("the trail to be uploaded could not be found. (trailUuid=${arguments.trailUuid})")
        }

        // A trail uploaded by an earlier run still gets its photos scheduled here, and its
        // leftover upload status is removed.
        if (trail.isUploaded) {
            log("trail already uploaded")
            scheduleTrailPhotosUpload(trail)
            log("cleaning upload status...")
            try {
                uploadStatusStore.delete(arguments.trailUuid)
            } catch (e: Exception) {
            }
            return Result.success()
        }

        this.trail = trail

        if (uploadStatus == null) {
            fail(
                "the upload status of a trail must be created when it's scheduled to be uploaded " +
                        "(trailUuid=${arguments.trailUuid})"
            )
        }

        val loggedUser = loggedUserProvider.loggedUser
        // fail does not return, so loggedUser is treated as non-null in the author check below.
        if (loggedUser == null || !loggedUser.isValidated) {
            fail("trying to upload a trail without a logged in user")
        }

        // A trail with no author is accepted and gets the logged-in user as author after the
        // upload, while a different author aborts the run.
        if (trail.author != null) {
            log("trail author id=${trail.author?.id}")
            if (trail.author!!.id != loggedUser.user.id) {
                fail("trying to upload a trail with an author different from the logged in user")
            }
        } else {
            log("the trail does not have an author")
        }

        return try {
            // The finally block resets this flag on every exit from the try, including the early
            // retry below.
            trailDbStore.update(trail) { isUploading = true }

            if (isStopped) {
                log("the worker is stopped. Exiting...")
                return retry()
            }

            realm.value.l()

            val trailData = buildTrailData(trail)

            // A null or non-positive id is turned into a WorkerException so it goes through the
            // same catch and handleError path as a network error.
            val createTrailResponse: CreateTrailResponse =
                BaseDataProvider.execute(CreateTrailRequest(trailData), true, false, false).w().b()

            realm.value.l()

            if (createTrailResponse.id == null || createTrailResponse.id <= 0) {
                throw WorkerException("create trail response with invalid trail id")
            }
            log("successful trail upload")

            // The third argument is true when the trail is not closed.
            terrainUploadScheduler.schedule(
                trail.uuid,
                createTrailResponse.id.toLong(),
                !trail.isClosed
            )
            log("scheduled terrain upload")

            diagnosticsManagerProvider.updateTrailId(trail.uuid, createTrailResponse.id)
            log("updated diagnostics manager")

            diagnosticsUploader.upload()
            log("scheduled diagnostics upload")


            // The server id replaces the local id here, and both the photo scheduling and the end
            // marker below depend on it.
            trailDbStore.update(trail) {
                id = createTrailResponse.id.toLong()
                isUploaded = true
                author = loggedUser.user
            }
            log("updated trail entities")

            scheduleTrailPhotosUpload(trail)

            uploadStatusStore.update(uploadStatus!!) { isTrailUploaded = true }

            StreamAndTextUtils.markTrailList(trail, TrailListDb.Type.own)
            StreamAndTextUtils.removeFromTrailList(trail, TrailListDb.Type.notMarkedToUpload)

            // The trail leaves the pending store only on success, while failWithCleanup and
            // onFailure put it back.
            pendingTrailStore.remove(trail)

            // With no pictures, no photo worker will finish this upload, so the end marker is
            // scheduled straight away, tagged "trail-<id>" and given 0L as its last argument.
            if (trail.allPictures.isEmpty()) {
                SendTrailUploadEndWorker.schedule(
                    context,
                    arguments.trailUuid,
                    "trail-${createTrailResponse.id}",
                    0L
                )
                log("scheduled trail end marker worker")
            }


            Result.success()
        } catch (e: Exception) {
            realm.value.l()
            logger.logError(e)
            // For HTTP errors the status code, message and raw response are logged as well before
            // the general error handling.
            if (e is HttpException) {
                log("error received: ${e.code()} ${e.message()}")
                log("raw response: ${e.response()?.raw()}")
            }
            // handleError receives failWithCleanup as the failing branch, which logs the error
            // again and re-adds the trail to the pending store.
            handleError(e) { failWithCleanup(this) { logger.logError(e) } }
        } finally {
            trailDbStore.update(trail) { isUploading = false }
        }
    }

    override fun maxAttempts(): Int {
        // Caps this worker at 15 attempts.
        return 15
    }

    /**
     * Returns -1 when the trail is missing or already uploaded, otherwise the stored attempt
     * count, or WorkerCodes.NO_ATTEMPTS when there is no status.
     */
    override fun getUploadAttempts(arguments: WorkerArgs): Int {
        arguments as TrailUploadArguments
        val trail = trailDbStore.getTrail(arguments.trailUuid)
        if (trail == null || trail.isUploaded) {
            return -1
        }
        return uploadStatusStore.getStatus(arguments.trailUuid)?.numUploadAttempts?.j()?.toInt()
            ?: WorkerCodes.NO_ATTEMPTS
    }

    private fun buildTrailData(db: TrailDb): TrailData {
        return TrailData().apply {
            // The device description is trimmed and cut to at most 50 characters, so a
            // 62-character string keeps its first 50 characters and a 30-character one is
            // unchanged.
            sourceModel = "android " + Build.VERSION.RELEASE + ",818," +
                    Build.MODEL + "," + Build.MANUFACTURER
            sourceModel = sourceModel!!.trim()
            sourceModel = sourceModel!!.substring(0, sourceModel!!.length.coerceAtMost(50))

            transactionId = db.uuid
            // Duplicates are allowed only for trails recorded in the app.
            allowDuplicate = db.isRecordedInApp
            activityId = db.activityTypeId
            name = db.name
            description = db.description
            difficulty = db.difficulty
            geometry = db.geometry
            movingTime = db.movingTime
            distance = db.distance
            altimeterBaro = db.isAltimeterBaro
            elevationGain = StreamAndTextUtils.toElevation(db.accumulatedElevation)
            elevationLoss = StreamAndTextUtils.toElevation(db.accumulatedElevationDown)

            waypoints = db.waypoints.map { wp ->
                WaypointData().apply {
                    name = wp.name
                    description = wp.description
                    activityId = wp.type
                    location = WlLocation().apply {
                        latitude = wp.location.latitude
                        longitude = wp.location.longitude
                        altitude = wp.location.altitude
                        timeStamp = wp.location.timeStamp
                    }
                }
            }

            // Mate ids are joined with commas, so mates with ids 4 and 9 give "4,9".
            mates = ListJoiner.Builder(",").apply {
                db.mates.forEach { add(it.id.toString()) }
            }.toString()

            // liveUid is set only when present, so a null leaves the TrailData default unchanged.
            if (db.liveUid != null) {
                liveUid = db.liveUid
            }

            followedSpas = db.followedTrails.map { ft ->
                TrailFollow().apply {
                    followPercent = ft.followedPercent
                    mid = AndroidUtils.getMid()
                    timeStamp = ft.utcTimestamp
                    // Falls back to the followed trail's own uuid when it has no originalUuid.
                    transactionId = ft.originalUuid ?: ft.uuid
                    spaId = ft.trailId
                }
            }
        }
    }

    /**
     * Updates the stored attempt counter through q(1), and only when the status is still valid and
     * managed by the realm. The return exits onRetry itself, because also is inline.
     */
    override fun onRetry() {
        uploadStatus?.also { status ->
            if (!status.isValid || !status.isManaged) return
            uploadStatusStore.update(status) { numUploadAttempts.q(1) }
        }
    }

    /**
     * On final failure the trail goes back to the pending store and its upload status gets
     * exhaustAttempts.
     */
    override fun onFailure(e: Exception?) {
        if (e != null) logger.logError(e)
        trail?.also {
            pendingTrailStore.add(it)
        }

        uploadStatus?.also { status ->
            if (!status.isValid || !status.isManaged) return
            uploadStatusStore.update(status) { exhaustAttempts() }
        }
    }

    /**
     * The trail uuid is read from the "argsTrailUuid" key, and a missing value fails the work
     * before doWork runs.
     */
    override fun parseInput(inputData: Data) = with(inputData) {
        TrailUploadArguments(
            trailUuid = getString("argsTrailUuid")
                ?: fail("no trail UUID passed as an argument")
        )
    }

    companion object {
        /**
         * Runs the given block first, then re-adds the loaded trail to the pending store, if there
         * is one, and returns a failure result.
         */
        private fun failWithCleanup(worker: TrailUploadWorker, block: () -> Unit): Result {
            block()
            worker.trail?.also { worker.pendingTrailStore.add(it) }
            return Result.failure()
        }
    }

    /**
     * Holds the one input this worker needs, the uuid of the trail to upload.
     */
    class TrailUploadArguments(
        val trailUuid: String
    ) : WorkerArgs()

}
