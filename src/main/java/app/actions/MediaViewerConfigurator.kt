package app.actions

import app.mediaoverlay.MediaViewerControls

/**
 * Assigns every control callback on the given controls, replacing any handlers set before.
 */
class MediaViewerConfigurator(private val fragment: MediaViewerFragment) :
    (MediaViewerControls) -> Unit {

    /**
     * Each handler is a new instance that holds only the fragment, so they keep no state between
     * calls.
     */
    override fun invoke(controls: MediaViewerControls) {
        controls.onDownload = MediaSelectHandler(fragment)
        controls.onFullscreen = MediaClapHandler(fragment)
        controls.onSourceSelected = SaveWaypointHandler(fragment)
        controls.onMediaSelected = DeletePhotoPromptHandler(fragment)
        controls.onBack = RefreshLambda(fragment)
        controls.onShare = ShowPhotoDialogHandler(fragment)
        controls.onShowInfo = SharePhotoHandler(fragment)
        controls.onAuthorClick = AuthorSelectedHandler(fragment)
        controls.onPrevious = MediaCallbackHandler(fragment)
        controls.onSourceClick = WayPointOpenHandler(fragment)
        controls.onMediaToggle = FullscreenChangeHandler(fragment)
    }
}
