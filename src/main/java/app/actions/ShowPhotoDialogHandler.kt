package app.actions

import app.report.ReportAction
import media.MediaSource
import media.PhotoSource
import user.block.BlockUserDialog

class ShowPhotoDialogHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        // Only images open the dialog; other media types do nothing.
        when (media.type) {
            MediaSource.Type.IMAGE -> {
                val mediaSource = media as PhotoSource
                // The report targets the photo id, but the creator comes from the trail's author.
                BlockUserDialog.newInstance(
                    reportType = ReportAction.PHOTO,
                    id = mediaSource.photo.id,
                    idCreator = mediaSource.source.trail.author.id,
                    creatorAlias = mediaSource.source.trail.author.name
                )
                    .show(fragment.childFragmentManager)
            }
            else -> {
            }
        }
    }
}
