/*
 * Keeps the shown media in step with swipes: each page the ViewPager selects is passed to
 * showMediaAt with false.
 */
package app.actions

import androidx.viewpager.widget.ViewPager
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView

class PageChangeListener(private val mediaViewer: MediaViewerView) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        mediaViewer.showMediaAt(position, false)
    }
}
