/*
 * Feeds a ViewPager with one fragment per MediaSource in items. It builds ImageMediaFragment pages
 * and hands each page the shared listener. It reports every page as changed, so pages are rebuilt
 * after a data change.
 */
package mediaviewer

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import media.MediaSource
import media.PhotoSource

class MediaPagerAdapter(
        fragmentManager: FragmentManager,
        private val listener: ImageMediaFragment.MediaViewerListener
) : FragmentStatePagerAdapter(fragmentManager) {

    var items: List<MediaSource> = emptyList()

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all pages, so a
     * new items list shows up.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * The super call runs only for fragments that have a view; fragments without one are left
     * alone.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        with(obj as Fragment) {
            if (view != null) {
                super.destroyItem(container, position, obj)
            }
        }
    }

    /**
     * Only IMAGE items get a page; any other type throws.
     */
    override fun getItem(position: Int): Fragment {
        return when (items[position].type) {
            MediaSource.MediaType.IMAGE -> ImageMediaFragment(items[position] as PhotoSource)
            else -> throw IllegalArgumentException("no view can be created for media type: ${items[position].type}")
        }.also {
            it.listener = listener
        }
    }
}
