package app.sync3

import androidx.work.ListenableWorker
import app.repository.WaypointUploadStatusRepository
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.WaypointEditWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils

/**
 * The Throwable passed to invoke is ignored; only the error given at construction is checked.
 */
internal class WaypointEditRetryHandler(val error: Exception, val worker: WaypointEditWorker, val lazyService: Lazy<WaypointUploadStatusRepository>) : (Throwable)-> ListenableWorker.Result {
    // a resource that is no longer there drops its pending status and counts as success
    override fun invoke(it: Throwable): ListenableWorker.Result = if(ConnectionUtils.isNotFound(error)) {
        // The repository is resolved only here, and worker.uploadStatus must be non-null or !!
        // throws.
        lazyService.value.delete(worker.uploadStatus!!)
        ListenableWorker.Result.success()
    } else {
        worker.onHandledError()
    }
}
