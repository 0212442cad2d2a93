/*
 * Moves the media viewer's pager one page forward and shows the media there, throwing instead of
 * clamping when already on the last page.
 */
package app.actions

import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView

class NextPageAction(private val view: MediaViewerView) : () -> Unit {
    override fun invoke() {
        with(view) {
            val pager = mediaViewerPager
            val position = currentPosition + 1
            val adapter = pager.adapter ?: throw IllegalStateException("adapter is null")
            // With 5 items and currentPosition 4, position becomes 5, which equals count, so the
            // call throws.
            if (position >= adapter.count) {
                throw ArrayIndexOutOfBoundsException(
                    "cannot scroll to position " + position + " with " + pager.adapter!!.count + " items"
                )
            }
            // The pager item is set first, then showMediaAt updates the view for the same index.
            pager
                .also { it.setCurrentItem(position) }
                .also { showMediaAt(position, false) }
        }
    }
}
