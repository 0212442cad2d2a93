/*
 * Turns a failed photo deletion into a WorkManager result: on a not-found error the worker's
 * picture upload status is deleted from the store and the work succeeds, otherwise onHandledError
 * decides.
 */
package app.sync3

import androidx.work.ListenableWorker
import app.repository.PictureUploadStatusStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.PhotoDeletionWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import kotlin.jvm.internal.Lambda

class PhotoDeletionFailureHandler(
    @JvmField val error: Exception,
    @JvmField val worker: PhotoDeletionWorker,
    @JvmField val serviceLazy: Lazy<PictureUploadStatusStore>
) : Lambda<ListenableWorker.Result>(1), (Throwable) -> ListenableWorker.Result {
    override fun invoke(throwable: Throwable): ListenableWorker.Result {
        // Only the captured error is checked; the throwable argument goes unused.
        return if (ConnectionUtils.isNotFound(error)) {
            serviceLazy.value.delete(worker.pictureUploadStatus!!)
            ListenableWorker.Result.Success()
        } else {
            worker.onHandledError()
        }
    }
}
