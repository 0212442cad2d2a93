/*
 * Sends the current media's source and the controller's enabled flag to the toggle callback.
 */
package app.mediaoverlay

class MediaPlayToggleAction(
    private val controller: MediaOverlayController,
) : () -> Unit {
    override fun invoke() {
        controller.onMediaToggle?.invoke(controller.currentMedia.source, controller.enabled)
    }
}
