/*
 * Uploads, one at a time, the photos of a trail and of its waypoints that are not yet uploaded,
 * and turns the outcome into a WorkManager result. doUpload collects the pending photos as
 * PhotoData pairs and hands each one to uploadPhoto. uploadPhoto checks the photo, moves a local
 * file to a content URI, scales it, uploads it through PhotoRepository and stores the response. On
 * failure it either deletes the photo and its PictureUploadStatus or increments the status's
 * attempt counter through markForRetry. Stores are injected per call with Koin, bound to a Realm,
 * and those attempt counters later decide between Retry and Failure.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import analytics.RouteLogger
import analytics.events.PictureUploadEvent
import app.async.PhotoFileCopier
import futures.WorkerArguments
import app.oblarel.RealmHelper
import app.remote.PhotoRepository
import app.repository.PhotoStore
import app.repository.PictureUploadStatusStore
import app.repository.TrailStore
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import com.veldanix.wikilocandroid.utils.MapFileUtils
import io.realm.Realm
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Uploads the not yet uploaded photos of a trail and of its waypoints,
 * one after the other.
 */
class SerialPhotosUploadWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseUploadWorker<SerialPhotosUploadWorker.Arguments>(context, workerParams) {
    override val logTag = "SerialPhotosUploadWorker"
    override val maxAttempts = 15

    /** Holds the arguments the caller passed to the worker which we parsed before. */
    class Arguments(
        val trailUuid: String,
        val isNewTrail: Boolean,
    ) : WorkerArguments()

    /**
     * Resolved from Koin on first use through lazy and get(), not when the worker is constructed.
     */
    private val analytics: RouteLogger by lazy { get() }
    private val apiAdapter: PhotoRepository by lazy { get() }
    private val imageScalingHelper: ImageScalingHelper by lazy { get() }

    /**
     * A missing "argsTrailUuid" aborts parsing through failWithMessage, and an absent
     * "argsIsNewTrail" reads as false.
     */
    override fun parseInput(inputData: Data) = inputData.run {
        Arguments(
            trailUuid = getString("argsTrailUuid") ?: failWithMessage(
                "no parent spatial artifact ID passed as an argument"
            ),
            isNewTrail = getBoolean("argsIsNewTrail", false)
        )
    }

    // Highest upload attempt count among the trail's pending pictures,
    // or the worker's own run attempt count when there is none.
    override fun getAttemptCount(arguments: Arguments): Int {
        val realm = this.realm
        // The stores are bound to the given Realm.
        val photoStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
        // Takes the largest counter, for example 5 from pending statuses with 2, 5 and 0 attempts;
        // when there is no pending status, or the chosen counter holds null, runAttemptCount is
        // used.
        return photoStatusStore
            .findUnsyncedByTrailUuid(arguments.trailUuid)
            .maxByOrNull { it.numUploadAttempts }?.numUploadAttempts?.get()?.toInt() ?: runAttemptCount
    }

    /**
     * Left empty, so failures are only logged and tracked inside doUpload.
     */
    override fun reportFailure(e: Exception) {
    }

    override fun onCleanup() {}

    /**
     * Works in three phases: it gathers the pending photos, uploads them in order, and then maps
     * the state of the trail's pictures to Success, Retry or Failure.
     */
    override fun doUpload(realm: Realm, arguments: Arguments): ListenableWorker.Result {
        logMessage("uploading trail photos for trail with uuid=${arguments.trailUuid}")
        // Both stores are bound to the Realm passed in, while the helper methods bind their own
        // stores to this.realm.
        val trailStore: TrailStore by inject { parametersOf(lazyOf(realm)) }
        val photoStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(realm)) }

        // Load the trail.
        val trail = trailStore.findByUuid(arguments.trailUuid)
            ?: failWithMessage("trying to upload pictures of a trail not found in the Realm!")

        // Prepare the pictures
        val uploadablePictures: MutableList<PhotoData> = mutableListOf()
        // Trail photos are paired with trail.id as their upload parent.
        uploadablePictures.addAll(
            trail.photos.filter { !it.isUploaded }.
            map { PhotoData(it.uuid, trail.id) }
        )
        // Each waypoint's photos are paired with that waypoint's id, so they are uploaded under
        // the waypoint rather than the trail.
        trail.waypoints.forEach {
            uploadablePictures.addAll(
                it.photos.filter { photo -> !photo.isUploaded }.
                map { photo -> PhotoData(photo.uuid, it.id) }
            )
        }
        // Relies on PhotoData data-class equality: a repeated uuid with the same parent is kept
        // once, but the same uuid under two different parents stays twice.
        val distinctUploadablePictures = uploadablePictures.distinct()

        logMessage("  trail id=${trail.id}, name=${trail.name}")
        logMessage("  trail pictures count=${trail.allPictures.size}")
        logMessage("  non-uploaded pictures count=${distinctUploadablePictures.size}")

        // Upload the photos in a serial fashion: one after the other.
        for (photoData in distinctUploadablePictures) {
            // Stops before the next photo when the worker is cancelled; the remaining photos are
            // left as they are and the outcome checks below still run.
            if (this.isStopped) break
            // May be null; uploadPhoto then only logs and returns, and the catch below never
            // counts a null status.
            val photoUploadStatus = photoStatusStore.findByPictureUuid(photoData.photoUuid)
            try {
                // uploadPhoto handles most failures itself, so an exception lands here only from
                // steps outside its inner try block, such as the photo lookup.
                uploadPhoto(photoUploadStatus, photoData.parentSpaId, photoData.photoUuid)
            } catch (e: Exception) {
                logMessage("  failure: unexpected error during a photo upload. Continuing to the next photo.")
                logException(e)

                // Count the failed attempt.
                val currentRealm = this.realm
                val retryStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(currentRealm)) }
                analytics.track(PictureUploadEvent.PictureUploadFailureEvent)
                logException(e)
                // The status may already have been deleted inside uploadPhoto, so it is only
                // incremented while still valid and managed. A null status is never counted.
                if (photoUploadStatus != null && photoUploadStatus.isValid && photoUploadStatus.isManaged)
                    retryStatusStore.update(photoUploadStatus) { numUploadAttempts.increment(1L) }
            }
        }

        // Once all the trail's pictures are uploaded, the end of the upload may be marked.
        if (trail.allPictures.all { it.isUploaded }) {
            logMessage("  all trail pictures successfully uploaded")
            try {
                if (arguments.isNewTrail) {
                    logMessage("  scheduling end-of-upload marker worker")
                    // The name "photoSerialWorker-" plus the trail uuid is passed along with the
                    // trail uuid.
                    SendTrailUploadEndWorker.enqueueEndTask(
                        applicationContext,
                        arguments.trailUuid,
                        "photoSerialWorker-" + arguments.trailUuid
                    )
                }

                // Success does not depend on isNewTrail; only the scheduling of the marker does.
                return ListenableWorker.Result.Success()
            } catch (e: Exception) {
                logMessage("  unexpected error while scheduling the end-of-upload marker. Retrying.")
                logException(e)
                // The pictures stay uploaded, so the next run finds nothing to upload, reaches
                // this branch again and repeats the scheduling.
                return ListenableWorker.Result.Retry()
            }
        } else {
            // Retry if some of the pictures not yet uploaded can still be retried.
            val attemptedPhotos = photoStatusStore.findUnsyncedByTrailUuid(trail.uuid)
            // Only statuses that still have attempts left keep the worker alive; for example,
            // three pending statuses with two exhausted and one not give Retry.
            val retryablePhotos: List<PictureUploadStatus> =
                attemptedPhotos.filterNot { it.hasExhaustedAttempts() }
            if (retryablePhotos.isNotEmpty()) {
                logMessage("  retrying due to some pictures not yet uploaded and able to be retried")
                return ListenableWorker.Result.Retry()
            } else {
                logMessage("  all remaining pictures have exhausted the upload attempt limit")
            }
        }

        // Reached when pictures remain not uploaded and none is retryable, including when no
        // pending status is found at all.
        return ListenableWorker.Result.Failure()
    }

    /**
     * Records every outcome in the Realm rather than returning it: success sets syncedAt,
     * unrecoverable cases delete the photo and status, and recoverable ones increment
     * numUploadAttempts.
     */
    private fun uploadPhoto(
        photoUploadStatus: PictureUploadStatus?,
        parentSpaId: Long,
        photoUuid: String
    ) {
        val photoRealm = this.realm
        val photoStore: PhotoStore by inject { parametersOf(lazyOf(photoRealm)) }
        val statusRealm = this.realm
        val photoStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(statusRealm)) }
        // The copier writes through photoStore, so a migrated photo is saved through the same
        // Realm binding.
        val photoFileCopier = PhotoFileCopier(applicationContext, photoStore)

        logMessage("uploading photo with uuid=$photoUuid, parentSpaId=$parentSpaId")

        // Nothing to do without an upload status.
        if (photoUploadStatus == null) {
            logMessage("  failure: upload status is null.")
            return
        }

        // If this photo does not exist anymore, delete the status.
        val photo = photoStore.findByUuid(photoUuid)
        // Deleting the status means later lookups of pending statuses no longer see this photo.
        if (photo == null) {
            logMessage("  failure: photo doesn't exist. Deleting upload status.")
            deleteUploadStatus(photoUploadStatus)
            return
        }

        // If this photo has been uploaded before, delete the status.
        if (photo.isUploaded) {
            logMessage("  failure: photo is already uploaded. Deleting upload status.")
            deleteUploadStatus(photoUploadStatus)
            return
        }

        try {
            // If not migrated to content URI yet, do it now.
            val uri: Uri? = if (photoFileCopier.isLocalFile(photo)) {
                logMessage("  photo needs migration to content URIs")
                val photoResult = photoFileCopier.copyToSharedPictures(photo)
                when (photoResult) {
                    is PhotoFileCopier.CopyResult.Success -> {
                        logMessage("    successful migration: migratedUri=${photoResult.uri}")
                        photoResult.uri
                    }
                    is PhotoFileCopier.CopyResult.Failure -> {
                        logMessage("    migration failure. Deleting photo and upload status.")
                        deletePhotoAndStatus(photo, photoUploadStatus)
                        return
                    }
                }
            } else {
                // Otherwise the stored url is used as it is and checked just below.
                Uri.parse(photo.url)
            }
            logMessage("  photo contentUri=$uri")

            // Without a valid content URI, delete the photo and its status.
            if (uri == null || !uri.toString().startsWith("content://")) {
                logMessage("  invalid content uri: (contentUri=$uri, photo.url=${photo.url}). Deleting photo and upload status.")
                deletePhotoAndStatus(photo, photoUploadStatus)
                return
            }

            // If the worker is stopped, leave the upload statuses as they are.
            if (this.isStopped) {
                logMessage("  the worker is stopped. Exiting now, before modifying any further upload statuses.")
                return
            }

            // Scale the photo.
            var scaledContentUri: Uri
            try {
                logMessage("  scaling photo")
                scaledContentUri = imageScalingHelper.prepareUploadUri(uri)
                // The scaled URI is saved before the upload, so after a recoverable failure the
                // next attempt starts from the scaled file.
                photoStore.update(photo) { url = scaledContentUri.toString() }
                logMessage("    scaled photo contentUri=$scaledContentUri")
            } catch (e: Exception) {
                // A photo that can't be scaled is deleted along with its status.
                logMessage("    scaling failure. Deleting photo and upload status.")
                logException(e)
                deletePhotoAndStatus(photo, photoUploadStatus)
                return
            }

            // Upload the photo and get the photo model from the API.
            logMessage("  uploadPhoto(parentSpaId=$parentSpaId, photo.uuid=${photo.uuid}, scaledContentUri=$scaledContentUri)")
            val photoResponse: PhotoDb
            try {
                // blockingGet waits on the worker thread for the single response and rethrows its
                // error into the catch below.
                photoResponse = apiAdapter.uploadPhoto(
                    parentSpaId,
                    photo,
                    scaledContentUri).blockingGet()
            } catch (e: Exception) {
                // Case where photo upload limit has been exceeded.
                if (ConnectionUtils.isConflict(e)) {
                    logMessage("    failure: photo upload limit exceeded. Deleting photo and upload status.")
                    deletePhotoAndStatus(photo, photoUploadStatus)
                }
                // Unrecoverable errors.
                else if (ConnectionUtils.isBadRequest(e) || ConnectionUtils.isNotFound(e)) {
                    logMessage("    failure: unrecoverable error. Deleting photo and upload status.")
                    deletePhotoAndStatus(photo, photoUploadStatus)
                }
                // Any other error is retried.
                else {
                    logMessage("    failure: apparently recoverable error while performing the API call to upload the photo. Updating status to be retried.")
                    // Only errors other than conflict, bad request and not found reach this branch
                    // and keep the photo for another attempt.
                    markForRetry(photoUploadStatus)
                }
                logException(e)
                return
            }

            // A non-positive id means the upload failed: delete the photo.
            if (photoResponse.id <= 0) {
                logMessage("  failure: the Veldanix API returned a negative photo ID (response.id=${photoResponse.id}). Deleting photo and upload status.")
                deletePhotoAndStatus(photo, photoUploadStatus)
                return
            }
            logMessage("  upload success. response.id=${photoResponse.id}, response.url=${photoResponse.url}, response.urlMaster=${photoResponse.urlMaster}")

            // Update the photo with API data.
            photoStore.update(photo) {
                this.id = photoResponse.id
                this.url = photoResponse.url
                photoResponse.urlMaster?.let { urlMaster -> this.urlMaster = urlMaster }
            }

            // Mark the upload status as uploaded.
            logMessage("  updating upload status's syncedAt (mark it as uploaded)")
            // Setting syncedAt marks the status as uploaded.
            photoStatusStore.update(photoUploadStatus) { syncedAt = System.currentTimeMillis() }

            // Send success analytics event.
            logMessage("  sending picture_upload_success analytics event")
            analytics.track(PictureUploadEvent.PictureUploadSuccessEvent)

            // We try to delete the scaled photo. We won't need it anymore.
            try {
                logMessage("  deleting scaled photo")
                // A failure here is only logged; the upload stays successful.
                MapFileUtils.deleteContentUri(applicationContext, scaledContentUri.toString())
            } catch (e: Exception) {
                logMessage("    unexpected error while deleting the scaled photo")
                logException(e)
            }

        } catch (e: Exception) {
            // Any other error keeps the photo and counts one more attempt.
            logMessage("  unexpected error while processing the photo upload. Updating status to be retried.")
            logException(e)
            markForRetry(photoUploadStatus)
        }
    }

    /**
     * Does nothing for a null status; an object that is no longer valid, for example one deleted
     * earlier in this run, is also skipped.
     */
    private fun markForRetry(photoUploadStatus: PictureUploadStatus?) {
        val realm = this.realm
        val photoStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(realm)) }

        photoUploadStatus?.let {
            if (it.isValid && it.isManaged) {
                photoStatusStore.update(it) { numUploadAttempts.increment(1L) }
            }
        }
    }

    /**
     * Deletes the status first and then the photo in its own transaction; errors in either step
     * are logged and do not stop the worker.
     */
    private fun deletePhotoAndStatus(
        photo: PhotoDb,
        photoUploadStatus: PictureUploadStatus
    ) {
        deleteUploadStatus(photoUploadStatus)
        try {
            AppUtils.executeTransactionBlock(realm) { RealmHelper.deletePhoto(photo) }
        } catch(e: Exception) {
            logException(e)
        }
    }

    private fun deleteUploadStatus(photoUploadStatus: PictureUploadStatus?) {
        try {
            val realm = this.realm
            val photoStatusStore: PictureUploadStatusStore by inject { parametersOf(lazyOf(realm)) }
            // A null argument makes !! throw, and that exception is caught and logged like a
            // failed delete.
            photoStatusStore.delete(photoUploadStatus!!)
        } catch(e: Exception) {
            logException(e)
        }
    }

    /**
     * Equality over both fields is what distinct() in doUpload uses to drop repeated entries.
     */
    data class PhotoData(val photoUuid: String, val parentSpaId: Long)
}
