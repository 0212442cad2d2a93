/*
 * Callback that holds one trail id and writes it into a trail upload status's originalTrailId when
 * applied.
 */
package app.sync3

import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import kotlin.jvm.internal.Lambda

class SetOriginalTrailId(@JvmField val originalTrailId: Long) : Lambda<Unit>(1), (TrailUploadStatus) -> Unit {
    override operator fun invoke(status: TrailUploadStatus) {
        status.originalTrailId = originalTrailId
    }
}
