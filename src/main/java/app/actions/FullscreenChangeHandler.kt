package app.actions

import media.TrailWaypointRef

/**
 * Toggles the viewer between fullscreen and the overlay.
 */
class FullscreenChangeHandler(private val fragment: MediaViewerFragment) : (TrailWaypointRef, Boolean) -> Unit {
    override fun invoke(source: TrailWaypointRef, enabled: Boolean) {
        fragment.mediaViewerView?.toggleFullscreen()
    }
}
