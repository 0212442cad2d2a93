/*
 * Wires each callback slot of a media overlay controller to a handler bound to the same fragment,
 * so every overlay action is routed back through that fragment.
 */
package app.actions

import app.mediaoverlay.MediaOverlayController

class MediaViewerConfigurator(private val fragment: MediaViewerFragment) :
    (MediaOverlayController) -> Unit {

    override fun invoke(controls: MediaOverlayController) {
        controls.onDownload = MediaSelectHandler(fragment)
        controls.onFullscreen = MediaClapHandler(fragment)
        controls.onSourceSelected = SaveWaypointHandler(fragment)
        controls.onMediaSelected = DeletePhotoPromptHandler(fragment)
        // The back slot runs RefreshLambda, which calls the fragment's back-press handling.
        controls.onBack = RefreshLambda(fragment)
        // onShare gets ShowPhotoDialogHandler, which opens the block/report dialog, while
        // onShowInfo below gets SharePhotoHandler, which starts the share screen.
        controls.onShare = ShowPhotoDialogHandler(fragment)
        controls.onShowInfo = SharePhotoHandler(fragment)
        controls.onAuthorClick = AuthorSelectedHandler(fragment)
        controls.onPrevious = MediaCallbackHandler(fragment)
        controls.onSourceClick = WayPointOpenHandler(fragment)
        controls.onMediaToggle = FullscreenChangeHandler(fragment)
    }
}
