/*
 * Stateless callback that stamps a trail upload status's syncedAt with the current time in epoch
 * milliseconds.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import kotlin.jvm.internal.Lambda

object MarkTrailSynced : Lambda<Unit>(1), (TrailUploadStatus) -> Unit {
    override operator fun invoke(status: TrailUploadStatus) {
        status.syncedAt = System.currentTimeMillis()
    }
}
