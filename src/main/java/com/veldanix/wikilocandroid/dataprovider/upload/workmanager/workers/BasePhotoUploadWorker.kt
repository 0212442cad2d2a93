/*
 * Uploads one stored photo to the server as a background work step and records the outcome in the
 * local database through repositories bound to the worker's realm. uploadPhoto drives the flow: it
 * loads the photo by uuid, moves it to a content URI if needed, scales it, sends it with
 * buildPhotoData metadata, then writes back the server id and URL. The helper methods update or
 * delete the photo's upload status row, and removeFailedPhoto drops photos whose image file is
 * gone. After a successful upload it can schedule SendTrailUploadEndWorker once every photo of the
 * owning trail is uploaded.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import android.net.Uri
import androidx.work.WorkerParameters
import app.main.common.analytics.Analytics
import app.main.common.analytics.events.upload.UploadErrorEvent
import app.main.common.analytics.events.upload.UploadSuccessfulEvent
import app.main.common.data.PhotoUploadService
import app.main.common.data.dao.PictureUploadStatusManager
import app.main.common.data.dao.TrailRepository
import app.main.common.data.dao.UploadRepository
import app.main.common.data.dao.WaypointStore
import app.main.common.data.upload.work.migration.UploadSession
import app.main.common.data.upload.work.workers.args.WorkerArgs
import app.main.common.util.DateUtils
import app.main.common.util.FileUtils
import app.main.common.util.realm.PhotoDeleter
import com.veldanix.dtomobile.WlLocation
import com.veldanix.dtomobile.request.PhotoData
import com.veldanix.wikilocandroid.dataprovider.model.PhotoDb
import com.veldanix.wikilocandroid.dataprovider.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers.base.BaseRealmWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import java.io.FileNotFoundException
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class BasePhotoUploadWorker<A : WorkerArgs>(
    context: Context,
    workerParams: WorkerParameters
) : BaseRealmWorker<A>(context, workerParams) {

    /**
     * The repositories below are created on first use with the worker's realm as a parameter.
     * LazyThreadSafetyMode.NONE takes no lock, so a first access from several threads at once
     * could run the initializer more than once.
     */
    val uploadRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<UploadRepository> { parametersOf(realm) }
    }

    val statusRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<PictureUploadStatusManager> { parametersOf(realm) }
    }

    val trailRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<TrailRepository> { parametersOf(realm) }
    }

    private val wayPointRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<WaypointStore> { parametersOf(realm) }
    }

    private val analytics by lazy(LazyThreadSafetyMode.NONE) { get<Analytics>() }

    private val photoApi by lazy(LazyThreadSafetyMode.NONE) { get<PhotoUploadService>() }

    /**
     * Built during construction, so uploadRepository is resolved as soon as the worker is created
     * rather than on first upload.
     */
    private val uploadSession: UploadSession = UploadSession(context, uploadRepository)

    abstract val logTag: String

    fun logMessage(message: String) = logger.log("$logTag: $message")

    /**
     * The status row is deleted before the photo, so it is gone even if deleting the photo throws;
     * that error is only logged.
     */
    fun removeFailedPhoto(
        photo: PhotoDb?,
        status: PictureUploadStatus?
    ) {
        saveStatusQuietly(status)
        try {
            realm.value.D {
                PhotoDeleter.delete(photo)
            }
        } catch (ex: Exception) {
            logger.logError(ex)
        }
    }

    fun handleUploadError(
        uploadStatus: PictureUploadStatus?,
        error: Exception?
    ) {
        analytics.track(UploadErrorEvent)
        error?.run(logger::logError)
        // Only a valid, managed status is updated; a null or detached one is skipped after the
        // error has been tracked and logged.
        if (uploadStatus?.isValid == true && uploadStatus.isManaged) {
            statusRepository.update(uploadStatus) { exhaustAttempts() }
        }
    }

    fun recordUploadAttempt(uploadStatus: PictureUploadStatus?) {
        if (uploadStatus?.isValid == true && uploadStatus.isManaged) {
            statusRepository.update(uploadStatus) { numUploadAttempts.q(1L) }
        }
    }

    fun uploadPhoto(
        uploadStatus: PictureUploadStatus?,
        spaId: Long,
        photoUuid: String,
        checkTrailUploadEnd: Boolean
    ): Result {
        logMessage("uploading photo with uuid=$photoUuid, parentSpaId=$spaId")
        realm.value.l()
        // Load photo
        val photo = uploadRepository.findByUuid(photoUuid)
        // A null status or a missing photo both end in fail; a missing photo first has its status
        // row deleted.
        if (uploadStatus === null) fail("Invalid upload status. (photoUuid=$photoUuid)")
        if (photo === null) {
            saveStatusQuietly(uploadStatus)
            fail("Photo doesn't exist. (photoUuid=$photoUuid)")
        }
        // A photo already marked uploaded counts as success, and its status row is removed.
        if (photo.isUploaded) {
            logMessage("photo is already uploaded")
            saveStatusQuietly(uploadStatus)
            return Result.success()
        }
        val contentResolver = applicationContext.contentResolver
        try {
            // migrate returns a pair of the new URI and an optional error. Only
            // FileNotFoundException removes the photo; any other error falls through and uses the
            // returned URI.
            val contentUri = if (uploadSession.needsMigration(photo)) { // has a non-content URI
                logMessage("photo needs migration to content URIs")
                realm.value.l()
                val newUri = uploadSession.migrate(photo)
                realm.value.l()
                newUri.second?.run {
                    if (this is FileNotFoundException) { // fail uploading
                        removeFailedPhoto(photo, uploadStatus)
                        fail("Migration failure. Image file not found: (url=${photo.url})")
                    }
                }
                newUri.first
            } else {
                Uri.parse(photo.url)
            }
            // Load photo for uploading
            logMessage("photo's contentUri=$contentUri")
            if (contentUri == null || !contentUri.toString().startsWith("content://", false)) {
                fail("Invalid content uri: (contentUri=$contentUri, photo.url=${photo.url})")
            }
            // Checked before the costly scaling and network steps, so a cancelled worker exits
            // without uploading.
            if (isStopped) {
                logMessage("the worker is stopped. Exiting...")
                return exit()
            }
            val photoToUpload = try {
                logMessage("scaling photo...")
                realm.value.l()
                val newUri = ImageScalingHelper(context).prepareUploadUri(contentUri)
                realm.value.l()
                // The stored URL is replaced with the scaled copy before upload, so a retry reads
                // the scaled file instead of the source.
                uploadRepository.update(photo) { url = newUri.toString() }
                newUri
            } catch (err: ImageScalingHelper.Error) {
                // Only ImageNotFound deletes the photo; other scaling errors are rethrown to the
                // outer handler.
                when (err) {
                    is ImageScalingHelper.Error.ImageNotFound -> {
                        removeFailedPhoto(photo, uploadStatus)
                        fail("Image file not found: (url=${photo.url})")
                    }

                    else -> throw err
                }
            }
            logMessage("scaled photo contentUri=$photoToUpload")

            // Perform API call to upload the photo
            realm.value.l()
            val requestData = buildPhotoData(photo)
            val response = photoApi.uploadPhoto(spaId, requestData, photoToUpload, contentResolver).b()
            realm.value.l()

            // Process response
            if (response.id > 0L) {
                uploadRepository.update(photo) {
                    id = response.id
                    url = response.url
                    // urlMaster keeps its previous value when the response has none.
                    response.urlMaster?.run {
                        urlMaster = this
                    }
                }
                statusRepository.update(uploadStatus) { syncedAt = System.currentTimeMillis() }
                analytics.track(UploadSuccessfulEvent)
                // The scaled copy is deleted only after success; a failure here is logged and does
                // not change the result.
                try {
                    logMessage("deleting scaled photo")
                    realm.value.l()
                    FileUtils.deleteFile(applicationContext, photoToUpload.toString())
                    realm.value.l()
                } catch (ex: Exception) {
                    logger.logError(ex)
                }
                try {
                    // The photo belongs either to a trail or to one of its waypoints
                    val trailUuid = trailRepository.findByPhotoUuid(photoUuid)?.uuid
                        ?: wayPointRepository.findByPhotoUuid(photoUuid)!!.trail?.uuid
                    if (checkTrailUploadEnd && allPicturesUploaded(trailUuid)) {
                        realm.value.l()
                        // The tag string carries the server photo id, e.g. id 42 gives "photo-42".
                        SendTrailUploadEndWorker.schedule(context, trailUuid!!, "photo-${response.id}", 15L)
                        logMessage("scheduled trail end marker worker")
                        realm.value.l()
                    }
                } catch (ex: Exception) {
                    logger.logError(ex)
                }
                return Result.success()
            } else {
                logMessage("Northpath API returned a negative photo ID. response.id=${response.id}")
                return retry()
            }
        } catch (ex: Exception) {
            realm.value.l()
            logger.logError(ex)
            // An upload-limit error fails the work for good; every other exception is retried.
            return handleError(ex) { error ->
                when {
                    ConnectionUtils.isUploadLimitExceeded(ex) -> {
                        logMessage("user upload limit error exceeded")
                        fail(error = ex) // Don't retry
                    }

                    else -> {
                        logMessage("unknown error. Retrying...")
                        retry() // Keep retrying
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null uuid. Throws if the trail or its photo list is missing. An empty
     * list gives true because all matches vacuously.
     */
    fun allPicturesUploaded(trailUuid: String?): Boolean {
        return trailUuid?.let { uuid ->
            val trail = trailRepository.findByUuid(uuid)
            trail!!.allPictures!!.all { photo: PhotoDb ->
                photo.isUploaded
            }
        } ?: false
    }

    /**
     * Despite the name, this deletes the status row and swallows any exception.
     */
    fun saveStatusQuietly(status: PictureUploadStatus?) {
        try {
            statusRepository.delete(status)
        } catch (ignored: Exception) {
        }
    }

    /**
     * A photo without a location sends a null location; the timestamp is taken when the request is
     * built, not from the photo.
     */
    fun buildPhotoData(photo: PhotoDb) = PhotoData(
        photo.uuid,
        photo.location?.let { db ->
            WlLocation().apply {
                // A NaN altitude is sent as 0.0, e.g. a fix without altitude reaches the server as
                // sea level.
                if (db.altitude.isNaN()) {
                    altitude = 0.0
                } else {
                    setAltitude(db.altitude)
                }
                latitude = db.latitude
                longitude = db.longitude
                timeStamp = db.timeStamp
            }
        },
        DateUtils.now()
    )
}
