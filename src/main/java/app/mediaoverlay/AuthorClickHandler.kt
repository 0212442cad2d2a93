/*
 * Passes the current media's trail author to the controller's author callback; no author, no call.
 */
package app.mediaoverlay

class AuthorClickHandler(
    private val controller: MediaOverlayController
) : () -> Unit {
    override fun invoke() {
        controller.currentMedia.source.trail.author?.let { author ->
            controller.onAuthorClick?.invoke(author)
        }
    }
}
