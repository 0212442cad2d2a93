/*
 * Immutable snapshot pairing WorkManager job infos with the per-item upload statuses of trails,
 * waypoints and pictures. Equality compares all four lists.
 */
package app.uploads.state

import androidx.work.WorkInfo
import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus

data class UploadsState(
    val workerInfos: List<WorkInfo>,
    val trailsStatus: List<TrailUploadStatus>,
    val waypointsStatus: List<WaypointUploadStatus>,
    val picturesStatus: List<PictureUploadStatus>
)
