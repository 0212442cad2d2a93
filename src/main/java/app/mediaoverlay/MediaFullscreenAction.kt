/*
 * Sends the controller's current media to its fullscreen callback, if one is set.
 */
package app.mediaoverlay

class MediaFullscreenAction(
    private val controller: MediaOverlayController
) : () -> Unit {
    override fun invoke() {
        controller.onFullscreen?.invoke(controller.currentMedia)
    }
}
