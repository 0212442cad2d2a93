/*
 * Forwards a chosen media item to the controller's selection callback; does nothing when it is
 * unset.
 */
package app.mediaoverlay

import media.MediaSource

class MediaSelectHandler(
    private val controller: MediaOverlayController,
): (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        controller.onMediaSelected?.invoke(media)
    }
}
