/*
 * Deferred action for the upload-limit case: invoking it updates the worker's upload status
 * through the store with MarkUploadLimitExceeded, so worker.uploadStatus must be set by then.
 */
package app.sync3

import app.repository.TrailUploadStatusStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailUploadWorker
import kotlin.jvm.internal.Lambda

class ReportUploadLimitExceeded(@JvmField val worker: TrailUploadWorker, @JvmField val serviceLazy: Lazy<TrailUploadStatusStore>) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        serviceLazy.value
            .updateUploadStatus(worker.uploadStatus!!, MarkUploadLimitExceeded)
    }
}
