package app.actions

import media.MediaSource

/**
 * The overlay's clap button: claps the shown photo through the view model.
 */
class MediaClapHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        fragment.viewModel.clap(media)
    }
}
