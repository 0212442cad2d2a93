/*
 * Forwards a chosen waypoint reference to the controller's source-selected callback, skipping the
 * call when none is set.
 */
package app.mediaoverlay

import media.TrailWaypointRef

class SourceClickHandler(
    private val controller: MediaOverlayController
) : (TrailWaypointRef) -> Unit {
    override fun invoke(source: TrailWaypointRef) {
        controller.onSourceSelected?.invoke(source)
    }
}
