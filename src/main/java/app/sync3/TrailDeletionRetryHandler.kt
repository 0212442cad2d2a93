package app.sync3

import androidx.work.ListenableWorker
import app.repository.TrailUploadStatusStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailDeletionWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils

/**
 * The Throwable passed to invoke is ignored; the decision rests only on the error given at
 * construction.
 */
internal class TrailDeletionRetryHandler(val error: Exception, val worker: TrailDeletionWorker, val lazyService: Lazy<TrailUploadStatusStore>) : (Throwable)-> ListenableWorker.Result {
    // a resource that is no longer there drops its pending status and counts as success
    override fun invoke(it: Throwable): ListenableWorker.Result = if(ConnectionUtils.isNotFound(error)) {
        // The store is resolved only on this path, and worker.status must be set or !! throws.
        lazyService.value.deleteUploadStatusObject(worker.status!!)
        ListenableWorker.Result.success()
    } else {
        worker.onHandledError()
    }
}
