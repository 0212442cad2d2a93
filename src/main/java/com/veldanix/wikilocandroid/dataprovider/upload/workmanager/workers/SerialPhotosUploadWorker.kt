/*
 * Works through a trail's non-uploaded photos in a fixed order: the trail's own photos come first,
 * each paired with the trail id, then each waypoint's photos, paired with that waypoint's id. Each
 * photo goes with its status to uploadPhoto. A Retry result is counted through
 * recordUploadAttempt, and an exception is handed to handleUploadError. The final Result depends
 * on the whole trail: success once every picture is uploaded, retry while any status for the trail
 * still has attempts left, and failure otherwise. parseInput, getRetryCount and uploadPhotos all
 * work from the trail UUID carried in TrailUploadArgs.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.shared.core.data.upload.work.worker.args.WorkerArgs
import y.c0.e

/**
 * Uploads the photos of a trail and of its waypoints that aren't uploaded yet,
 * one photo at a time.
 */
class SerialPhotosUploadWorker(
    context: Context,
    params: WorkerParameters
): BasePhotoUploadWorker(context, params) {

    class TrailUploadArgs(val trailUuid: String): WorkerArgs()

    /**
     * parentSpaId is the id of the photo's owner, either the trail or one of its waypoints.
     */
    data class PhotoData(val photoUuid: String, val parentSpaId: Long)

    val workerName: String = "SerialPhotosUploadWorker"

    override fun uploadPhotos(arguments: WorkerArgs): Result {
        val args = arguments as TrailUploadArgs
        val trailUuid = args.trailUuid

        // collect photo uuids of the trail and its waypoints that aren't uploaded yet
        logMessage("uploading trail photos for trail with uuid=$trailUuid")
        realm.l()
        val trail = trailRepository.findByUuid(trailUuid)
            ?: fail("trying to upload pictures of a trail not found in the Realm!")

        val photoData = mutableListOf<PhotoData>()
        photoData.addAll(trail.photos
            .filterNot { it.isUploaded() }
            .map { PhotoData(it.uuid, trail.id) }
        )
        trail.waypoints.forEach { waypoint ->
            photoData.addAll(
                waypoint.photos
                    .filterNot { it.isUploaded() }
                    .map { PhotoData(it.uuid, waypoint.id) }
            )
        }
        val toUpload = photoData.toList()
        logMessage("trail pictures count=${trail.allPictures.size}")
        logMessage("non-uploaded pictures count=${toUpload.size}")

        // upload pictures one by one
        toUpload.forEach {
            // return@forEach ends only the current iteration, so the remaining photos are each
            // checked and skipped in turn, and the result below is still computed.
            if (isStopped) {
                return@forEach
            }

            // The status is read before the try so that the catch can pass it to
            // handleUploadError.
            val status = statusRepository.getStatus(it.photoUuid)
            try {
                realm.l()
                val result = uploadPhoto(status, it.parentSpaId, it.photoUuid, true)
                realm.l()
                // Only a Retry result counts an attempt here; any other result leaves the status
                // untouched in this method.
                when (result) {
                    is Result.Retry -> recordUploadAttempt(status)
                    else -> {}
                }
            } catch (e: Exception) {
                realm.l()
                handleUploadError(status, e)
            }
        }

        // The check uses trail.allPictures rather than the toUpload list. Example: with 3
        // pictures, 2 uploaded and the third's status at its attempt limit, the result is failure.
        // If no status exists for the trail, any() is false and the result is also failure.
        return if (trail.allPictures.all { it.isUploaded() }) {
            logMessage("all trail pictures successfully uploaded")
            Result.success()
        } else {
            // there are some pictures that have not been uploaded successfully
            val statuses = statusRepository.findByTrailUuid(trail.uuid)
            when {
                statuses.any { !it.hasExhaustedAttempts() } -> {
                    logMessage("retrying due to some pictures not yet uploaded and able to be retried")
                    Result.retry()
                }
                else -> {
                    logMessage("all remaining pictures have exhausted the upload attempt limit")
                    Result.failure()
                }
            }
        }
    }

    /**
     * Example: statuses with 2 and 5 attempts select the one with 5. If there is no status, or the
     * chain yields null, runAttemptCount is returned.
     */
    override fun getRetryCount(arguments: WorkerArgs): Int {
        val args = arguments as TrailUploadArgs
        val statuses = statusRepository.findByTrailUuid(args.trailUuid)

        // attempts of the most attempted picture, or the worker's run attempt count if there is none
        return statuses.maxByOrNull { it.numUploadAttempts }
            ?.numUploadAttempts?.j()
            ?.toInt() ?: runAttemptCount
    }

    /**
     * The key read here is argsTrailUuid, not the trailUuid key used by SendTrailUploadEndWorker.
     * A missing key ends in fail().
     */
    override fun parseInput(data: e): WorkerArgs {
        val argsTrailUuid = data.c("argsTrailUuid") ?: fail("no parent spatial artifact ID passed as an argument")
        return TrailUploadArgs(argsTrailUuid)
    }

    override fun getLogTag(): String = workerName

    override fun getMaxRetryCount(): Int = 15

    override fun onRetry() {}

    override fun onFailure(exception: Exception) {}
}
