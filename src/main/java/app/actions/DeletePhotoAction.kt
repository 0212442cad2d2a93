package app.actions

import app.clicks.ListenerDispatcher
import app.dialogs2.BottomSheetCallback
import media.MediaSource

class DeletePhotoAction(
        private val fragment: MediaViewerFragment,
        private val media: MediaSource
) : BottomSheetCallback.Adapter() {

    /**
     * Deletion starts from this bottom-sheet callback, not when the prompt is shown.
     */
    override fun onHalfExpanded() {
        val repository = fragment.viewModel.mediaRepository
        // fragment.disposables is passed with the deletion.
        com.facebook.imageutils.b_2.i(
                ni.g_2 { repository.deleteMedia(media) }
                        .q(
                                ActionRunnable(fragment),
                                ListenerDispatcher(fragment)
                        ),
                fragment.disposables
        )
    }


}
