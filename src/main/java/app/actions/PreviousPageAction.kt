/*
 * Moves the media viewer's pager one page back and shows that media, throwing when already on the
 * first page.
 */
package app.actions

import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView

class PreviousPageAction(private val view: MediaViewerView) : () -> Unit {
    override fun invoke() {
        with(view) {
            val pager = mediaViewerPager
            val position = currentPosition - 1
            // At currentPosition 0 the target is -1, so the call throws rather than staying put.
            if (position < 0) {
                throw ArrayIndexOutOfBoundsException("cannot scroll to position $position")
            }
            pager
                .also { it.setCurrentItem(position) }
                .also { showMediaAt(position, false) }
        }

    }
}
