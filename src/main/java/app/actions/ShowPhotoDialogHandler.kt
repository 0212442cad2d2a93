/*
 * Opens the block/report dialog for an image, passing the photo id and its trail author's id and
 * name. Non-image media do nothing.
 */
package app.actions

import app.report.ReportAction
import media.MediaSource
import media.PhotoSource
import user.block.BlockUserDialogFragment

class ShowPhotoDialogHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        when (media.type) {
            MediaSource.MediaType.IMAGE -> {
                // IMAGE type is cast to PhotoSource, as in SharePhotoHandler.
                val mediaSource = media as PhotoSource
                // The dialog is shown through the fragment's child fragment manager, so it is tied
                // to that fragment.
                BlockUserDialogFragment.newInstance(
                    ReportAction.PHOTO,
                    mediaSource.photo.id,
                    mediaSource.source.trail.author.id,
                    mediaSource.source.trail.author.name
                )
                    .show(fragment.childFragmentManager)
            }
            else -> {
            }
        }
    }
}
