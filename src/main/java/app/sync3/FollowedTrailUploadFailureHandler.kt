/*
 * Turns a failed followed-trail upload into a WorkManager result: a not-found error deletes the
 * followed trail from the store by uuid and reports success, and other errors defer to the
 * worker's onHandledError.
 */
package app.sync3

import androidx.work.ListenableWorker
import app.repository.FollowedTrailStore
import com.veldanix.wikilocandroid.data.upload.workmanager.workers.FollowedTrailUploadWorker
import com.veldanix.wikilocandroid.utils.ConnectionUtils
import kotlin.jvm.internal.Lambda

class FollowedTrailUploadFailureHandler(
    @JvmField val error: Exception,
    @JvmField val params: FollowedTrailUploadWorker.Arguments,
    @JvmField val worker: FollowedTrailUploadWorker,
    @JvmField val serviceLazy: Lazy<FollowedTrailStore>
) : Lambda<ListenableWorker.Result>(1), (Throwable) -> ListenableWorker.Result {
    override fun invoke(throwable: Throwable): ListenableWorker.Result {
        // Tests the error captured at construction; the throwable passed in is never read.
        return if (ConnectionUtils.isNotFound(error)) {
            serviceLazy.value.deleteByUuid(params.followedTrailUuid)
            ListenableWorker.Result.Success()
        } else {
            worker.onHandledError()
        }
    }
}
