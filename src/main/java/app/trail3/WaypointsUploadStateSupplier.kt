/*
 * Derives an UploadState for a trail's waypoints from their upload attempt counts. Once every
 * waypoint has reached 15 attempts, the result depends on whether, and how long ago, feedback was
 * sent on the trail status.
 */
package app.trail3

import app.upload.UploadRepository
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus
import com.veldanix.wikilocandroid.data.model.WaypointUploadStatus
import java.util.concurrent.TimeUnit

class WaypointsUploadStateSupplier(
    val repository: UploadRepository,
    val waypoints: List<WaypointUploadStatus>,
    val trailStatus: TrailUploadStatus?
): () -> UploadState {
    override fun invoke(): UploadState {
        if (waypoints.isEmpty()) {
            return UploadState.IdleState
        } else {
            // Some waypoints still have upload attempts left
            if (waypoints.any { (it.numUploadAttempts.get() ?: 0) < 15 }) {
                return UploadState.UpdatingState
            } else {
                // >= 15 -> ERROR MESSAGES
                return trailStatus?.let {
                    return@let it.sentFeedbackAt?.let { sentFeedbackAt ->
                        val now = System.currentTimeMillis()
                        // Example: feedback sent 10 minutes ago gives FeedbackSentState; 45
                        // minutes ago gives ErrorRetryAltState.
                        if (now - sentFeedbackAt < TimeUnit.MINUTES.toMillis(30)) {
                            // first 30 minutes
                            return@let UploadState.FeedbackSentState
                        } else {
                            // after 30 minutes
                            return@let UploadState.ErrorRetryAltState
                        }
                    } ?: run {
                        // The trail status exists but no feedback time is recorded.
                        return@run UploadState.ErrorFeedbackState
                    }
                } ?: run {
                    // There is no trail status at all.
                    return@run UploadState.ErrorRetryAltState
                }
            }
        }
    }
}
