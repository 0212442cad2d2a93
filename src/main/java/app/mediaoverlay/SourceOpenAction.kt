/*
 * Sends the current media's source to the controller's source-click callback, if set.
 */
package app.mediaoverlay

class SourceOpenAction(
    private val controller: MediaOverlayController
) : () -> Unit {
    override fun invoke() {
        controller.onSourceClick?.invoke(controller.currentMedia.source)
    }
}
