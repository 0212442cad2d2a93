/*
 * Opens the save-waypoint screen for a trail waypoint reference, passing the waypoint and its
 * trail.
 */
package app.actions

import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity
import media.TrailWaypointRef

class SaveWaypointHandler(private val fragment: MediaViewerFragment) : (TrailWaypointRef) -> Unit {
    override fun invoke(spot: TrailWaypointRef) {
        // A reference without a waypoint is ignored and no screen opens.
        val waypoint = spot.waypoint ?: return
        val trail = spot.trail
        val intent =
            SaveWaypointActivity.createIntent(fragment.requireContext(), waypoint, trail)
        fragment.startActivity(intent)
    }
}
