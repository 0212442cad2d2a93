/*
 * Turns a failed trail upload into a WorkManager result by classifying the error captured at
 * construction. Conflict and no-response errors finish the upload through
 * TrailUploadWorker.finishTrailUpload, with a deferred store update as the action. Not-found drops
 * the upload status and succeeds; anything else goes to onHandledError. Each branch logs its
 * choice first.
 */
package app.sync3

import androidx.work.ListenableWorker
import app.repository.TrailUploadStatusStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailUploadWorker
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.base.BaseUploadWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import kotlin.jvm.internal.Lambda

class TrailUploadFailureHandler(
    @JvmField val error: Exception,
    @JvmField val worker: TrailUploadWorker,
    @JvmField val serviceLazy: Lazy<TrailUploadStatusStore>
) : Lambda<ListenableWorker.Result>(1), (Throwable) -> ListenableWorker.Result {
    override fun invoke(throwable: Throwable): ListenableWorker.Result {
        // The first matching branch wins, so an error passing two tests is handled by the earlier
        // one; the throwable argument is never read.
        return when {
            ConnectionUtils.isConflict(error) -> {
                worker.logMessage("  user upload limit exceeded, returning Failure...")
                TrailUploadWorker.finishTrailUpload(worker, ReportUploadLimitExceeded(worker, serviceLazy))
            }
            ConnectionUtils.isNoResponse(error) -> {
                worker.logMessage("  duplicated trail detected, returning Failure...")
                try {
                    // The server reports the id of the already existing trail as the error message.
                    val errorResponse = ConnectionUtils.extractErrorResponse(error)
                    // toLong throws NumberFormatException on a non-numeric or empty message, which
                    // the catch below rewraps as an UploadWorkerException.
                    val duplicatedId = errorResponse.message.toLong()
                    worker.logMessage("  parsed duplicatedId=$duplicatedId")
                    TrailUploadWorker.finishTrailUpload(worker, ReportDuplicateTrail(worker, serviceLazy, duplicatedId))
                } catch (e: Exception) {
                    // finishTrailUpload also sits inside the try, so anything it throws is wrapped
                    // here with the same parsing message.
                    throw BaseUploadWorker.UploadWorkerException("Error parsing id for duplicated trail", e)
                }

            }
            ConnectionUtils.isNotFound(error) -> {
                worker.logMessage("  resource not available, returning Success...")
                serviceLazy.value
                    .deleteUploadStatusObject(worker.uploadStatus!!)
                ListenableWorker.Result.Success()
            }
            else -> {
                worker.logMessage("  unknown error, returning Retry...")
                worker.onHandledError()
            }
        }
    }
}
