/*
 * Bundles a stored trail with its upload state and the upload statuses of the trail, its pictures
 * and its waypoints, any of which may be null, plus a local-copy flag.
 */
package app.upload

import com.veldanix.wikilocandroid.data.model.PictureUploadStatus
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus

import app.trail3.UploadState

data class LocalTrailInfo(
    val trail: TrailDb,
    val uploadState: UploadState,
    val trailUploadStatus: TrailUploadStatus?,
    val picturesUploadStatus: List<PictureUploadStatus>?,
    val waypointsUploadStatus: List<WaypointUploadStatus>?,
    val isLocalCopyOnly: Boolean
)
