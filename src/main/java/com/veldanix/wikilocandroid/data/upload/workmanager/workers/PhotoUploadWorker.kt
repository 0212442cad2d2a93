/*
 * Uploads a single photo using the upload steps inherited from BasePhotoUploadWorker. parseInput
 * turns the work data into PhotoUploadArguments. performWork loads the photo's upload status into
 * uploadStatus before calling uploadPhoto. reportException and rollback act on that same stored
 * record, so they see null if performWork has not run.
 */
package com.veldanix.wikilocandroid.data.upload.workmanager.workers

import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import futures.WorkerArguments

import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker

class PhotoUploadWorker(context: Context, workerParams: WorkerParameters) : BasePhotoUploadWorker(context, workerParams) {

    private var uploadStatus: PictureUploadStatus? = null

    override val tag = "PhotoUploadWorker"

    override fun getMaxAttempts(): Int = 15

    override fun performWork(arguments: WorkerArguments): ListenableWorker.Result {
        val photosArguments = arguments as PhotoUploadArguments
        uploadStatus = pictureUploadStatusRepository.findByPictureUuid(photosArguments.photoUuid)
        return uploadPhoto(uploadStatus, photosArguments.parentId, photosArguments.photoUuid, photosArguments.sendTrailUploadEnd)
    }

    override fun getRunAttemptCount(arguments: WorkerArguments): Int {
        val photosArguments = arguments as PhotoUploadArguments
        // Returns -1 when the photo is already uploaded or can't be found, since isUploaded is
        // then not false. Otherwise it returns the stored attempt count.
        return if (photoRepository.findByUuid(photosArguments.photoUuid)?.isUploaded != false) {
            -1
        } else {
            // With no status record, BaseUploadWorker.DEFAULT_ATTEMPTS is used.
            pictureUploadStatusRepository.findByPictureUuid(photosArguments.photoUuid)?.numUploadAttempts?.get()?.toInt() ?: BaseUploadWorker.DEFAULT_ATTEMPTS
        }
    }

    override fun reportException(e: Exception) {
        handleUploadException(uploadStatus, e)
    }

    override fun rollback() {
        rollbackUpload(uploadStatus)
    }

    override fun parseInput(inputData: Data): WorkerArguments {
        val parentId = inputData.getLong("argsParentId", Long.MIN_VALUE)
        // Long.MIN_VALUE is also the default for a missing key, so a parent id with that exact
        // value is treated as missing.
        if (parentId == Long.MIN_VALUE) fail("no parent spatial artifact ID passed as an argument")
        val photoUuid = inputData.getString("argsPhotoUuid")
            ?: fail("no photo UUID passed as an argument")

        return PhotoUploadArguments(
            parentId,
            photoUuid,
            inputData.getBoolean("argsSendTrailUploadEnd", false)
        )
    }

    /**
     * The flag defaults to false when the input data lacks argsSendTrailUploadEnd.
     */
    class PhotoUploadArguments(val parentId: Long, val photoUuid: String, val sendTrailUploadEnd: Boolean) : WorkerArguments()
}
