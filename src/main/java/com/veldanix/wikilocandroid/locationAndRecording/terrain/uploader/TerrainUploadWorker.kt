/*
 * Uploads a terrain file for one uuid and id pair as a WorkManager job, and retries when an
 * attempt fails. doWork reads the arguments from the input data and rebuilds the cache entry for
 * the uuid by clearing, preparing and writing it. prepareFile then shrinks the file until it fits
 * under the size threshold, and uploadFile sends it and deletes the cached copy on success. The
 * TerrainFileCache created in doWork is passed to both helpers as the shared store, and both cast
 * it back to TerrainFileCache.
 */
package com.veldanix.wikilocandroid.locationAndRecording.terrain.uploader

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.dataprovider.VeldanixApiHolder
import com.veldanix.wikilocandroid.locationAndRecording.storage.terrain.TerrainFileCache
import com.veldanix.wikilocandroid.locationAndRecording.storage.terrain.TerrainFileStore
import com.veldanix.wikilocandroid.utils.Analytics
import com.veldanix.wikilocandroid.utils.AndroidUtils
import okhttp3.MediaType
import java.io.File

class TerrainUploadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        return try {
            // runAttemptCount starts at 0, so the work runs at most six times (attempts 0 to 5)
            // before it fails for good.
            if(runAttemptCount > 5) Result.failure()
            else {
                // Bad input will not improve on retry, so a parse error ends the work with failure
                // instead of reaching the outer catch, which retries.
                val args = try { parseArguments(inputData) }
                catch(ex: Exception) {
                    AndroidUtils.reportException(ex, false)
                    return Result.failure()
                }

                // Clearing first means each attempt rebuilds the file for this uuid from scratch
                // rather than reusing one left by an earlier attempt.
                with(TerrainFileCache(applicationContext)) {
                    clear(args.uuid)
                    prepare(args.uuid, args.id, args.isPublic)
                    write()
                    // upload the file
                    uploadFile(args, prepareFile(args, this), this)
                }
            }
        }
        catch(ex: Exception) {
            // Any other exception, including one from the upload, is reported and retried, subject
            // to the attempt limit above.
            AndroidUtils.reportException(ex, false)
            Result.retry()
        }
    }

    private fun prepareFile(args: Arguments, store: TerrainFileStore): File {
        val cache = store as TerrainFileCache
        var file = cache.getFile(args.uuid)

        var wasReduced = false
        // regenerate the file with a smaller size limit while it is too big to upload
        while(file.length() > 9961472L) {
            cache.clear(args.uuid)
            // limitSize gets the current length and a 9,437,184-byte target, which is below the
            // 9,961,472-byte threshold checked by the loop; the loop stops only once a rewritten
            // file is no larger than that threshold.
            cache.limitSize(file.length(), 9437184L)
            cache.write()
            file = cache.getFile(args.uuid)
            wasReduced = true
        }

        // The event is logged once per call, however many shrink passes ran.
        if(wasReduced) VeldanixApp.analytics?.logEvent(
            Analytics.AnalyticsEvent.TERRAIN_FILE_SIZE_LIMIT_REACHED
        )
        return file
    }

    private fun uploadFile(args: Arguments, file: File, store: TerrainFileStore): Result {
        val response = VeldanixApiHolder.uploadFile(
            "file",
            file,
            MediaType.parse("application/octet-stream"),
            UploadProgressListener(
                args
            )
        ).b()

        // Success is returned only when the cached file is also deleted; a failed delete retries
        // the work, which rebuilds and uploads the file again.
        if(response.isSuccessful) {
            return if((store as TerrainFileCache).delete(args.uuid)) Result.success() else Result.retry()
        }

        // The error body, if there is one, is added to the report, and the work is retried.
        AndroidUtils.reportException(AndroidUtils.FakeError("unsuccessful terrain uplaod" + response.errorBody()?.string()), false)
        return Result.retry()
    }

    private fun parseArguments(data: Data): Arguments {
        val uuid = data.getString("uuid") ?: throw IllegalArgumentException("null UUID received; cannot upload terrain data")
        // -1 marks a missing id, and the check below rejects it after Arguments is built.
        val id = data.getLong("id", -1)
        // A missing isPrivate flag defaults to true, so isPublic is false unless the input sets
        // isPrivate to false.
        val isPublic = !data.getBoolean("isPrivate", true)
        val args = Arguments(uuid, id, isPublic)

        if(args.id == (-1).toLong())
            throw IllegalArgumentException("no ID received; cannot upload terrain data")

        return args
    }

    data class Arguments(val uuid: String, val id: Long, val isPublic: Boolean)

}
