package app.actions

import media.MediaSource

/**
 * The overlay's clap counter and label: opens the list of who clapped the shown photo.
 */
class MediaSelectHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        fragment.viewModel.clapMedia(media)
    }
}
