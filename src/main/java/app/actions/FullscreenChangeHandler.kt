package app.actions

import media.TrailWaypointRef

/**
 * The overlay's "View trail": opens the detail of the shown photo's trail.
 */
class FullscreenChangeHandler(private val fragment: MediaViewerFragment) : (TrailWaypointRef, Boolean) -> Unit {
    override fun invoke(source: TrailWaypointRef, enabled: Boolean) {
        fragment.openTrail(source.trail)
    }
}
