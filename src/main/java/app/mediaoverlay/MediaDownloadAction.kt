/*
 * Sends the controller's current media to its download callback, if one is set.
 */
package app.mediaoverlay

class MediaDownloadAction(
    private val controller: MediaOverlayController
) : () -> Unit {
    override fun invoke() {
        controller.onDownload?.invoke(controller.currentMedia)
    }
}
