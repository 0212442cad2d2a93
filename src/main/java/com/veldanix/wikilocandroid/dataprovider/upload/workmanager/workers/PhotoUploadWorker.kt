/*
 * Uploads one photo of a parent spatial artifact as background work, retried up to 15 attempts.
 * doWork reads the photo's status, which may be null, and passes it with the parsed arguments to
 * the base uploadPhoto. The failure and retry hooks reuse that same stored status.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.dataprovider.model.PictureUploadStatus
import shared.modules.main.data.work.upload.worker.args.WorkerArgs

class PhotoUploadWorker(context: Context, workerParams: WorkerParameters): BasePhotoUploadWorker(context, workerParams) {
    override val logTag: String = "PhotoUploadWorker"

    override val maxAttempts: Int
        get() = 15

    private var currentStatus: PictureUploadStatus? = null

    override fun doWork(arguments: WorkerArgs): Result {
        arguments as UploadArguments

        currentStatus = statusRepository.getStatus(arguments.photoUuid)

        return uploadPhoto(currentStatus, arguments.parentId, arguments.photoUuid, arguments.sendTrailUploadEnd)
    }

    override fun getAttemptCount(arguments: WorkerArgs): Int {
        arguments as UploadArguments
        // Returns -1 when the photo is unknown or already uploaded; otherwise it returns the
        // stored attempt count, or the default if no status exists.
        return uploadRepository.getPhoto(arguments.photoUuid)?.let { photo ->
            if (photo.isUploaded) {
                // This return exits getAttemptCount itself, not only the let block.
                return -1
            } else {
                return statusRepository.getStatus(arguments.photoUuid)?.numUploadAttempts?.get()?.toInt() ?: WorkerCodes.DEFAULT_ATTEMPT_COUNT
            }
        } ?: -1
    }

    override fun onFailure(e: Exception?) {
        onUploadFailure(currentStatus, e)
    }

    override fun onRetry() {
        onUploadRetry(currentStatus)
    }

    override fun parseInput(inputData: Data): WorkerArgs {
        // Long.MIN_VALUE marks a missing key, since a real id of 0 must stay valid.
        val parentId = inputData.getLong("argsParentId", Long.MIN_VALUE)
        if (parentId == Long.MIN_VALUE) fail("no parent spatial artifact ID passed as an argument")
        val photoUuid = inputData.getString("argsPhotoUuid") ?: fail("no photo UUID passed as an argument")
        // Only a stored Boolean counts as set. A missing key, or for example the string "true",
        // gives false.
        val sendTrailUploadEnd = inputData.keyValueMap["argsSendTrailUploadEnd"] as? Boolean ?: false

        return UploadArguments(parentId, photoUuid, sendTrailUploadEnd)
    }

    class UploadArguments (val parentId: Long, val photoUuid: String, val sendTrailUploadEnd: Boolean): WorkerArgs()
}
