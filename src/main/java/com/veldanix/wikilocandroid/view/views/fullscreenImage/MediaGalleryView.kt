package com.veldanix.wikilocandroid.view.views.fullscreenImage

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A horizontal gallery of photos, one page per photo url. A tap on a page reports its position.
 */
class MediaGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onPhotoClicked(initialPosition: Int)
    }

    interface PhotoClickListener {
        fun onPhotoClick(position: Int)
    }

    private val pager = ViewPager(context)

    /** Null until photos are set. */
    @JvmField
    var pagerAdapter: PagerAdapter? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPhotos(fragmentManager: FragmentManager, urls: List<String>, listener: Listener) {
        setMedia(fragmentManager, urls) { position -> listener.onPhotoClicked(position) }
    }

    fun setMedia(fragmentManager: FragmentManager, urls: List<String>, onClick: (Int) -> Unit) {
        val adapter = PhotoPagerAdapter(urls, onClick)
        pagerAdapter = adapter
        pager.adapter = adapter
    }

    fun getPage(): Int = pager.currentItem

    fun setCurrentPage(page: Int) {
        pager.setCurrentItem(page, false)
    }

    fun setCurrentItem(index: Int) {
        pager.setCurrentItem(index, true)
    }

    /** A null position leaves the page as it is. */
    fun setPosition(position: Int?) {
        if (position != null) pager.setCurrentItem(position, true)
    }

    private class PhotoPagerAdapter(
        private val urls: List<String>,
        private val onClick: (Int) -> Unit
    ) : PagerAdapter() {

        override fun getCount(): Int = urls.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = SimpleDraweeView(container.context)
            image.setImageURI(Uri.parse(urls[position]), null)
            image.setOnClickListener { onClick(position) }
            container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
