/*
 * Deferred action that TrailUploadFailureHandler hands to finishTrailUpload for a duplicated
 * trail; invoking it updates the worker's upload status through the store, setting originalTrailId
 * via SetOriginalTrailId.
 */
package app.sync3

import app.repository.TrailUploadStatusStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.TrailUploadWorker
import kotlin.jvm.internal.Lambda

class ReportDuplicateTrail(
    @JvmField val worker: TrailUploadWorker,
    @JvmField val serviceLazy: Lazy<TrailUploadStatusStore>,
    @JvmField val originalTrailId: Long
) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke() {
        serviceLazy.value
            .updateUploadStatus(worker.uploadStatus!!, SetOriginalTrailId(originalTrailId))
    }
}
