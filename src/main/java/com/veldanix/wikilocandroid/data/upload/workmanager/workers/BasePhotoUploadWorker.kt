/*
 * Uploads one stored photo for a trail or waypoint from a WorkManager worker and keeps its
 * upload-status record in step with it. uploadPhoto first checks the status and the photo. It then
 * copies a local file into a content URI if needed, scales it and uploads the scaled copy. After
 * that it writes the server id and url back to the photo, stamps the status as synced and may
 * schedule the trail's end marker. Stores and services come from Koin lazily, and the stores share
 * the worker's Realm. handleUploadException and rollbackUpload change the attempt count of a
 * status that is still live in Realm.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import android.net.Uri
import androidx.work.WorkerParameters
import analytics.RouteLogger
import analytics.events.PictureUploadEvent
import app.async.PhotoFileCopier
import app.oblarel.RealmHelper
import app.remote.PhotoRepository
import app.repository.PhotoStore
import app.repository.PictureUploadStatusStore
import app.repository.TrailStore
import app.repository.WayPointStore
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseRealmWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import com.veldanix.wikilocandroid.utils.MapFileUtils
import futures.WorkerArguments
import logging.ErrorLogger
import org.koin.core.parameter.parametersOf

/**
 * Base logic for each photo upload worker.
 */
abstract class BasePhotoUploadWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseRealmWorker<WorkerArguments>(context, workerParams) {

    /**
     * Each dependency is resolved from Koin on first access, so a worker that exits early never
     * builds the ones it skips.
     */
    protected val lazyLogger = lazy { getKoin().get<ErrorLogger>() }
    /**
     * getRealm() runs only when this lazy is first read, and the store receives the Realm already
     * wrapped by lazyOf.
     */
    protected val lazyStorage = lazy { getKoin().get<PhotoStore> { parametersOf(lazyOf(getRealm())) } }
    protected val lazyImageScaler = lazy { getKoin().get<ImageScalingHelper>() }
    private val lazyStatusStore = lazy { getKoin().get<PictureUploadStatusStore> { parametersOf(lazyOf(getRealm())) } }
    private val lazyTrailStore = lazy { getKoin().get<TrailStore> { parametersOf(lazyOf(getRealm())) } }
    private val lazyWayPointStore = lazy { getKoin().get<WayPointStore> { parametersOf(lazyOf(getRealm())) } }
    private val lazyPhotoApi = lazy { getKoin().get<PhotoRepository>() }
    private val lazyAnalytics = lazy { getKoin().get<RouteLogger>() }

    val photoRepository: PhotoStore get() = lazyStorage.value
    val pictureUploadStatusRepository: PictureUploadStatusStore get() = lazyStatusStore.value

    abstract val tag: String

    fun getWorkerTag(): String = tag

    /**
     * Every subclass logs with its own tag as a prefix, e.g. "TAG: message".
     */
    fun logWithWorkerTag(message: String) {
        lazyLogger.value.log("${getWorkerTag()}: $message")
    }

    /**
     * Uploads one photo to the trail or waypoint with server id [parentId]. A missing status or
     * photo fails the work; an uploaded photo only drops its status. With [sendTrailUploadEnd],
     * the trail's end marker is scheduled once all its pictures are uploaded.
     */
    fun uploadPhoto(
        uploadStatus: PictureUploadStatus?,
        parentId: Long,
        photoUuid: String,
        sendTrailUploadEnd: Boolean
    ): Result {
        logWithWorkerTag("uploading photo with uuid=$photoUuid, parentSpaId=$parentId")
        // fail never returns normally here, which is why uploadStatus and, further down, photo are
        // used as non-null afterwards.
        if (uploadStatus == null) fail("Invalid upload status. (photoUuid=$photoUuid)")
        val photo = photoRepository.findByUuid(photoUuid)
        if (photo == null) {
            // The status is dropped before failing, so no record is left pointing at a photo that
            // no longer exists.
            deleteStatusQuietly(uploadStatus)
            fail("Photo doesn't exist. (photoUuid=$photoUuid)")
        }
        // A photo already marked uploaded is not sent again; its status is removed and the work
        // succeeds without a request.
        if (photo.isUploaded) {
            logWithWorkerTag("photo is already uploaded")
            deleteStatusQuietly(uploadStatus)
            return Result.success()
        }
        return try {
            val photoFileCopier = PhotoFileCopier(applicationContext, photoRepository)
            // A photo still stored as a local file is first copied into shared pictures to get a
            // content URI; if the copy fails, both the status and the photo record are deleted.
            val contentUri: Uri? = if (photoFileCopier.isLocalFile(photo)) {
                logWithWorkerTag("photo needs migration to content URIs")
                when (val copy = photoFileCopier.copyToSharedPictures(photo)) {
                    is PhotoFileCopier.CopyResult.Success -> copy.uri
                    is PhotoFileCopier.CopyResult.Failure -> {
                        removeFailedPhoto(photo, uploadStatus)
                        fail("Migration failure. Image file not found: (url=${photo.url})", copy.exception)
                    }
                }
            } else {
                Uri.parse(photo.url)
            }
            logWithWorkerTag("photo's contentUri=$contentUri")
            if (contentUri == null || !contentUri.toString().startsWith("content://")) {
                fail("Invalid content uri: (contentUri=$contentUri, photo.url=${photo.url})")
            }
            // This check comes after the copy and before scaling and uploading, so a stopped
            // worker asks for a retry instead of starting the network request.
            if (isStopped) {
                logWithWorkerTag("the worker is stopped. Exiting...")
                return retryResult()
            }
            val scaledUri = try {
                lazyImageScaler.value.prepareUploadUri(contentUri)
            } catch (e: ImageScalingHelper.Error.ImageNotFound) {
                removeFailedPhoto(photo, uploadStatus)
                fail("Image file not found: (url=${photo.url})", e)
            }
            // The stored url now points at the scaled copy, which is deleted after the upload.
            photoRepository.update(photo) { url = scaledUri.toString() }
            logWithWorkerTag("scaled photo contentUri=$scaledUri")

            // blockingGet holds this worker thread until the request ends, and an error it
            // rethrows reaches the catch below.
            val response = lazyPhotoApi.value.uploadPhoto(parentId, photo, scaledUri).blockingGet()
            // A non-positive id is treated as a retryable failure, and the photo's url still
            // points at the scaled copy.
            if (response.id <= 0L) {
                logWithWorkerTag("the API returned a non-positive photo ID. response.id=${response.id}")
                return onRetryableError()
            }
            // The server id and url replace the local ones; urlMaster is overwritten only when the
            // response carries one.
            photoRepository.update(photo) {
                id = response.id
                url = response.url
                response.urlMaster?.let { urlMaster = it }
            }
            // syncedAt takes the current time in epoch milliseconds.
            pictureUploadStatusRepository.update(uploadStatus) { syncedAt = System.currentTimeMillis() }
            lazyAnalytics.value.track(PictureUploadEvent.PictureUploadSuccessEvent)
            // Deleting the scaled copy is best effort: a failure is logged and the upload still
            // returns success.
            try {
                MapFileUtils.deleteContentUri(applicationContext, scaledUri.toString())
            } catch (e: Exception) {
                lazyLogger.value.logError(e)
            }
            if (sendTrailUploadEnd) {
                // The photo belongs either to a trail or to one of its waypoints.
                val trail = lazyTrailStore.value.findByPhotoUuid(photoUuid)
                    ?: lazyWayPointStore.value.findWayPointByPhotoUuid(photoUuid)?.trail
                // The end marker is enqueued only when every picture of the trail reports
                // isUploaded, so with three pictures the uploads that leave another still pending
                // schedule nothing; if no trail is found, nothing is scheduled.
                if (trail != null && trail.allPictures.all { it.isUploaded }) {
                    SendTrailUploadEndWorker.enqueueEndTask(applicationContext, trail.uuid, "photo-${response.id}")
                    logWithWorkerTag("scheduled trail end marker worker")
                }
            }
            Result.success()
        } catch (e: Exception) {
            lazyLogger.value.logError(e)
            handleError(e) { error ->
                // An exceeded upload limit fails for good. Every other error retries.
                if (ConnectionUtils.isConflict(error)) {
                    fail("user upload limit exceeded", e)
                } else {
                    onRetryableError()
                }
            }
        }
    }

    /**
     * Exhausts the attempts of a valid, managed status, so the upload is not retried.
     */
    fun handleUploadException(uploadStatus: PictureUploadStatus?, e: Exception) {
        // The failure is tracked and logged for any status, even null; only a live status has its
        // attempts exhausted.
        lazyAnalytics.value.track(PictureUploadEvent.PictureUploadFailureEvent)
        lazyLogger.value.logError(e)
        // isValid and isManaged keep the update away from a status that was deleted, whose Realm
        // is closed, or that is not stored in Realm.
        if (uploadStatus != null && uploadStatus.isValid && uploadStatus.isManaged) {
            pictureUploadStatusRepository.update(uploadStatus) { exhaustAttempts() }
        }
    }

    /**
     * Counts one more attempt on a valid, managed status.
     */
    fun rollbackUpload(uploadStatus: PictureUploadStatus?) {
        if (uploadStatus != null && uploadStatus.isValid && uploadStatus.isManaged) {
            pictureUploadStatusRepository.update(uploadStatus) { numUploadAttempts.increment(1L) }
        }
    }

    /**
     * Drops the status first, then the photo; a failure is only logged.
     */
    private fun removeFailedPhoto(photo: PhotoDb, status: PictureUploadStatus) {
        // The status is removed first and outside the transaction, so it is gone even when
        // deleting the photo fails.
        deleteStatusQuietly(status)
        try {
            AppUtils.executeTransactionBlock(getRealm()) { RealmHelper.deletePhoto(photo) }
        } catch (e: Exception) {
            lazyLogger.value.logError(e)
        }
    }

    /**
     * Any exception from the delete is swallowed, so callers continue whether or not the status
     * still existed.
     */
    private fun deleteStatusQuietly(status: PictureUploadStatus) {
        try {
            pictureUploadStatusRepository.delete(status)
        } catch (ignored: Exception) {
        }
    }
}
