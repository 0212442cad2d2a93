package app.actions

import android.widget.Toast
import app.async.PhotoFileCopier
import app.repository.PhotoStore
import com.veldanix.wikilocandroid.R
import media.MediaSource
import media.PhotoSource
import org.koin.java.KoinJavaComponent

/**
 * The overlay's download button: copies the shown photo to the app's pictures folder.
 */
class MediaSelectHandler(private val fragment: MediaViewerFragment) : (MediaSource) -> Unit {
    override fun invoke(media: MediaSource) {
        val photo = (media as? PhotoSource)?.photo ?: return
        val store = KoinJavaComponent.get<PhotoStore>(PhotoStore::class.java, null) { org.koin.core.parameter.parametersOf(lazyOf(fragment.getRealm())) }
        val copier = PhotoFileCopier(fragment.requireContext(), store)
        val result = copier.copyToSharedPictures(photo)
        val message = if (result is PhotoFileCopier.CopyResult.Success) R.string.picturesViewer_downloaded else R.string.picturesViewer_downloadFailed
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
