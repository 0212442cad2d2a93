/*
 * Starts the share-with-QR activity for an image, passing the photo's link and id. Other media
 * types do nothing beyond setting the fragment's preserveFullscreen flag.
 */
package app.actions

import android.content.Intent
import com.veldanix.wikilocandroid.view.activities.ShareWithQrDialogActivity
import media.MediaSource
import media.PhotoSource

class SharePhotoHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        // This is set before the type check, so it is true after any call, including calls that
        // share nothing.
        fragment.preserveFullscreen = true
        when (media.type) {
            MediaSource.MediaType.IMAGE -> {
                // IMAGE type is taken to mean a PhotoSource. Any other class reporting that type
                // would throw ClassCastException here.
                val mediaSource = media as PhotoSource
                val trail = mediaSource.source.trail
                val photo = mediaSource.photo
                val intent = Intent(fragment.requireContext(), ShareWithQrDialogActivity::class.java)
                if (trail.isValid && photo.isValid) {
                    // Both link extras receive the same getWlLink value.
                    intent.putExtra("extraLink", photo.getWlLink(trail))
                    intent.putExtra("extraShortLink", photo.getWlLink(trail))
                    intent.putExtra("extraPhotoId", photo.id)
                } else {
                    // When the trail or photo is invalid, the error is reported. The activity
                    // still starts, but without the link and photo id extras.
                    com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(RuntimeException("No valid trail or picture on share picture"), true)
                }
                fragment.startActivity(intent)
            }
            else -> {
            }
        }

    }

}
