/*
 * Shows two picture sections in one flexbox RecyclerView: the pictures list, under the
 * during-activity caption, then galleryPictures, under the gallery caption. Each section is
 * preceded by its caption row only when it is non-empty. getPictureCount gives a section's size
 * plus one for its caption. getItemViewType and onBindViewHolder use the first section's count as
 * the boundary to turn a position into a caption or a list index. Picture cells size themselves
 * from the window width, three to a row in the first section and four in the second, and mark
 * paths found in selectedPictures.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import app.clicks.MultiActionClickListener
import app.misc.ImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldanix.wikilocandroid.R

class PicturesGalleryAdapter(val activity: Activity, val clickListener: View.OnClickListener?) : RecyclerView.Adapter<PicturesGalleryAdapter.GalleryHolder>() {

    val pictures = ArrayList<String>()
    val galleryPictures = ArrayList<String>()
    val selectedPictures= ArrayList<String>()
    var previewCount = 6

    var callback: GalleryListener? = null

    abstract inner class GalleryHolder(val view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int, duringPictures: Boolean)
    }

    inner class PictureHolder(view: View) : GalleryHolder(view) {
        private val photo: SimpleDraweeView = view.findViewById(R.id.img)
        private val rectView: ImageView = view.findViewById(R.id.vwRect)
        private val badgeView: ImageView = view.findViewById(R.id.vwBadge)
        /**
         * Path of the bound picture; it is checked against selectedPictures on each bind.
         */
        var currentPath: String = ""

        init {
            view.setOnClickListener(MultiActionClickListener(this@PicturesGalleryAdapter, this, 2))
        }

        override fun bind(position: Int, duringPictures: Boolean) {
            // Example: a 1080 px wide window gives 360 px cells in the first section and 270 px
            // cells in the gallery section.
            val screenSize = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).bounds
            val numItems = if (duringPictures) PREVIEW_COUNT_PREFERRED else GALLERY_COUNT_PREFERRED
            val pictureSize = screenSize.width() / numItems

            val fullPath = getPictures(duringPictures)[position]

            currentPath = fullPath

            // The image is always decoded at 200 by 200, whatever the cell size.
            ImageLoader.loadResized(photo, fullPath, 200, 200, false)

            view.layoutParams?.let { layoutParams ->
                if (layoutParams is FlexboxLayoutManager.LayoutParams) {
                    layoutParams.height = pictureSize
                    layoutParams.width = pictureSize
                    // Starts the gallery section's first picture on a new flex line after its
                    // caption.
                    layoutParams.isWrapBefore = !duringPictures && position == 0
                }
            }

            rectView.visibility = if (currentPath in selectedPictures) View.VISIBLE else View.INVISIBLE
            badgeView.visibility = if (currentPath in selectedPictures) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class CaptionHolder(view: View) : GalleryHolder(view) {
        private val nameText: TextView = view.findViewById(R.id.txtName)
        private val nativeButton: Button = view.findViewById(R.id.btNative)

        init {
            // The native button is handled by the outer listener and is visible only in the
            // gallery caption.
            nativeButton.setOnClickListener(clickListener)
        }

        override fun bind(position: Int, duringPictures: Boolean) {
            nameText.setText(if (duringPictures) R.string.gallery_sectionPicturesDuringActivity else R.string.gallery_sectionGallery)
            nativeButton.visibility = if (duringPictures) View.GONE else View.VISIBLE
        }
    }

    interface GalleryListener {
        fun onPicturesChanged(pictures: ArrayList<String>)
    }

    override fun onBindViewHolder(holder: GalleryHolder, position: Int) {
        // Example: with 2 pictures and 3 gallery pictures, the first section covers positions 0 to
        // 2. Position 5 binds galleryPictures[5 - (3 + 1)], which is galleryPictures[1].
        if (getItemViewType(position) == TYPE_PICTURE) {
            if (position < getPictureCount(true)) {
                holder.bind(position - 1, true)
            } else {
                holder.bind(position - (getPictureCount(true) + 1), false)
            }
        } else {
            // TYPE_CAPTION
            holder.bind(0, position == 0 && pictures.size > 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryHolder {
        return if (viewType == TYPE_CAPTION) {
            CaptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_pictures_gallery_caption, parent, false))
        } else {
            PictureHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_pictures_gallery, parent, false))
        }
    }

    override fun getItemCount() = getPictureCount(true) + getPictureCount(false)

    /**
     * When the first section is empty its count is 0, so both conditions point at position 0.
     */
    override fun getItemViewType(position: Int) = when {
        (position == 0 || position == getPictureCount(true)) -> TYPE_CAPTION
        else -> TYPE_PICTURE
    }

    fun getPictures(duringPictures: Boolean)
            = if (duringPictures) pictures else galleryPictures

    /**
     * An empty list adds no rows, not even its caption.
     */
    fun getPictureCount(duringPictures: Boolean)
            = if (getPictures(duringPictures).size > 0) getPictures(duringPictures).size + 1 else 0

    companion object {

        private val PREVIEW_COUNT_PREFERRED = 3
        private val GALLERY_COUNT_PREFERRED = 4

        private val TYPE_CAPTION = 2
        private val TYPE_PICTURE = 1

        private val defaultIndex = 0
    }
}
