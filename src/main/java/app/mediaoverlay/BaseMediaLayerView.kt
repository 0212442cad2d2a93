/*
 * Base for media viewer pages. It sets the navigation, share and menu button visibility on its
 * base overlay, then hands the remaining work to subclasses through updateOverlay. Subclasses
 * supply the overlay and handle their own insets and errors; setupInsets applies insets to the
 * base overlay first, then to the subclass's views.
 */
package app.mediaoverlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import app.sync2.LoggedUserProvider
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.overlay.MediaBaseLayerOverlay
import media.MediaSource

abstract class BaseMediaLayerView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : FrameLayout(context, attrs, defStyle) {

    abstract val baseLayerOverlay: MediaBaseLayerOverlay

    fun bindMedia(media: MediaSource, index: Int, count: Int, isFullscreen: Boolean, showControls: Boolean, hideAuthor: Boolean) {
        baseLayerOverlay.apply {
            // For count 3, index 0 shows only next, index 2 only previous, and index 1 both. With
            // count 1 or 0 both ranges are empty, so both buttons stay hidden.
            this.isPreviousVisible = index in 1..count - 1
            this.isNextVisible = index in 0..count - 2
            this.updateNavigationVisibility()
            // Share needs uploaded media that is not from a private trail; the menu check below
            // repeats both conditions and adds more.
            shareButton.visibility = if (media.isUploaded && !media.source.isPrivateTrail) View.VISIBLE else View.GONE
            // Hidden for media authored by the logged user
            extendedMenuButton.visibility = if (!hideAuthor && media.isUploaded && !media.source.isPrivateTrail && media.source.trail.author?.id ?: -1L != LoggedUserProvider.getLastUserId()) View.VISIBLE else View.GONE
        }
        // Runs after the shared buttons are set, so subclass overlay changes come last.
        updateOverlay(media, index, count, showControls, hideAuthor)
    }

    open fun setupInsets(insets: WindowInsetsCompat) {
        baseLayerOverlay.setupInsets(insets)
        setupOverlayInsets(insets)
    }

    abstract fun updateOverlay(media: MediaSource, index: Int, count: Int, showControls: Boolean, hideAuthor: Boolean)

    abstract fun setupOverlayInsets(insets: WindowInsetsCompat)

    abstract fun showError(throwable: Throwable, media: MediaSource)
}
