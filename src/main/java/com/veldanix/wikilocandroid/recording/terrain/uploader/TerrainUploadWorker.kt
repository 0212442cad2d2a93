/*
 * Uploads one trail's terrain measures database. doWork reads the trail uuid, id and privacy flag
 * from the input data and writes the id and public flag into the database. While the file is over
 * 9.5 MB it vacuums the database, then passes the file to uploadTerrain. The database is opened
 * and closed around each write, so it is closed whenever its size is read or its file is uploaded.
 * Bad arguments end the work at once, other exceptions are reported and retried, and more than
 * five attempts fail.
 */
package com.veldanix.wikilocandroid.recording.terrain.uploader

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import errors.ErrorLogger
import app.cynotia.MeasuresDatabase
import app.misc.AnalyticsLogger
import app.remote.SurfaceUploadCall
import app.remote.UserRequestHelper
import com.veldanix.wikilocandroid.AppDependencies
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

class TerrainUploadWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams), KoinComponent {

    private val uploader: UserRequestHelper by inject()
    private val reporter: ErrorLogger by inject()

    data class Arguments(
        val trailUuid: String,
        val trailId: Long,
        val isPublic: Boolean
    )

    override fun doWork(): Result {
        return try {
            if (runAttemptCount > 5) return Result.failure()
            val args = try {
                parseArguments(inputData)
            } catch (e: Exception) {
                reporter.report(e)
                return Result.failure()
            }
            // apply returns the database object itself, which is reused below for the file lookup,
            // the vacuum passes and the delete.
            val db = MeasuresDatabase(applicationContext).apply {
                open(args.trailUuid)
                try {
                    updateVeldanixId(args.trailUuid, args.trailId, args.isPublic)
                } finally {
                    close()
                }
            }
            var file = db.getDatabaseFile(args.trailUuid)
            var limitReached = false
            // 9.5 MB
            while (file.length() > 9961472L) {
                db.open(args.trailUuid)
                try {
                    // Each pass gets the current file size, and the loop rereads the file until it
                    // is no larger than 9961472 bytes.
                    db.vacuumFeatures(file.length())
                } finally {
                    db.close()
                }
                // This flag makes the analytics event fire once per run, however many vacuum
                // passes were needed.
                limitReached = true
                file = db.getDatabaseFile(args.trailUuid)
            }
            if (limitReached) {
                AppDependencies.analyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TERRAIN_FILE_SIZE_LIMIT_REACHED, null)
            }
            uploadTerrain(args, file, db)
        } catch (secondError: Exception) {
            reporter.report(secondError)
            Result.retry()
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun parseArguments(data: Data): Arguments {
        val trailUUID = data.getString("uuid") ?: throw IllegalArgumentException(
            "null UUID received; cannot upload terrain data"
        )
        val trailId = data.getLong("id", -1)
        // The input carries a private flag, so it is negated here; a missing flag counts as
        // public.
        val isPublic = !data.getBoolean("isPrivate", false)
        val args = Arguments(trailUUID, trailId, isPublic)
        // -1 is also the default for a missing id, so an id of -1 that was actually sent is
        // rejected too.
        if (args.trailId == -1L) {
            throw IllegalArgumentException("no ID received; cannot upload terrain data")
        }
        return args
    }

    private fun uploadTerrain(args: Arguments, file: File, db: MeasuresDatabase): Result {
        return try {
            uploader.applyPolicy(
                false, request = SurfaceUploadCall(uploader, args.trailId, file) as () -> io.reactivex.Maybe<*>
            ).ignoreElement().blockingAwait()
            // If the local database cannot be deleted, the whole job runs again, including the
            // upload.
            if (db.deleteDatabase(args.trailUuid)) Result.success() else Result.retry()
        } catch (secondError: Exception) {
            // Upload errors are handled here and turn into retry without reaching the catch in
            // doWork.
            reporter.report(secondError)
            Result.retry()
        }
    }

}
