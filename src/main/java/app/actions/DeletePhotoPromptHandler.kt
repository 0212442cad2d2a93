/*
 * Asks for confirmation before a media item is deleted. The dialog's listener is a
 * DeletePhotoAction bound to that item, so deletion happens only through the dialog callback.
 */
package app.actions

import app.dialogs2.VeldanixDialogFragment
import com.veldanix.wikilocandroid.R
import media.MediaSource

class DeletePhotoPromptHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        VeldanixDialogFragment()
                .also { it.messageState.state = R.string.picturesViewer_deleteConfirm_msg }
                .also { it.setButtonId(5, R.string.picturesViewer_deleteConfirm_cancel) }
                .also {
                    // The ok text goes on button id 6, colored red; the cancel text sits on id 5.
                    it.setButtonState(
                            6,
                            R.string.picturesViewer_deleteConfirm_ok,
                            null,
                            R.color.colorRed
                    )
                }
                .also { it.listener = DeletePhotoAction(fragment, media) }
                .showDialogOrPost(fragment.requireActivity())
    }
}
