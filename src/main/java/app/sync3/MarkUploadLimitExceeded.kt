/*
 * Stateless callback that sets userMaxUploadsExceeded to true; ReportUploadLimitExceeded passes it
 * to the store.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import kotlin.jvm.internal.Lambda

object MarkUploadLimitExceeded : Lambda<Unit>(1), (TrailUploadStatus) -> Unit {
    override operator fun invoke(status: TrailUploadStatus) {
        status.userMaxUploadsExceeded = true
    }
}
