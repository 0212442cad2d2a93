package app.actions

import media.MediaSource

/**
 * Looks for trails passing near where the shown photo was taken.
 */
class MediaCallbackHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        fragment.viewModel.showNearbyTrails(media)
    }
}
