/*
 * Maps a failed trail edit to a worker result: not-found drops the stored upload status and
 * succeeds, while other errors go to the worker's handler.
 */
package app.sync3

import androidx.work.ListenableWorker
import app.repository.TrailUploadStatusStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailEditWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils

internal class TrailEditRetryHandler(val error: Exception, val worker: TrailEditWorker, val lazyService: Lazy<TrailUploadStatusStore>) : (Throwable)-> ListenableWorker.Result {
    /**
     * Tests the captured error, not the Throwable passed in; status!! throws if no status is set.
     */
    override fun invoke(it: Throwable): ListenableWorker.Result = if(ConnectionUtils.isNotFound(error)) {
        worker.logMessage("the resource is not available")
        lazyService.value.deleteUploadStatusObject(worker.status!!)
        ListenableWorker.Result.success()
    } else {
        worker.onHandledError()
    }
}
