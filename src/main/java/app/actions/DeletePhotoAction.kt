/*
 * Deletes one media item when its confirmation sheet reaches the half-expanded state, running the
 * repository delete inside an Rx Completable.
 */
package app.actions

import app.callbacks3.CallbackDispatcher
import app.dialogs2.BottomSheetCallback
import media.MediaSource

class DeletePhotoAction(
        private val fragment: MediaViewerFragment,
        private val media: MediaSource
) : BottomSheetCallback.BottomSheetCallbackAdapter() {

    override fun onHalfExpanded() {
        val repository = fragment.viewModel.mediaRepository
        // With no scheduler set, the delete runs on the calling thread during subscribe. Success
        // goes to ActionRunnable and errors to CallbackDispatcher. The subscription is added to
        // the fragment's disposables so it is disposed with them.
        fragment.disposables.add(io.reactivex.Completable.fromAction { repository.deleteMedia(media) }
                        .subscribe(
                                ActionRunnable(fragment, 0),
                                CallbackDispatcher(fragment, 6)
                        ))
    }


}
