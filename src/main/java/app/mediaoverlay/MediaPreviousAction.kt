/*
 * Sends the controller's current media to its previous callback, if one is set.
 */
package app.mediaoverlay

class MediaPreviousAction(
    private val controller: MediaOverlayController
) : () -> Unit {
    override fun invoke() {
        controller.onPrevious?.invoke(controller.currentMedia)
    }
}
