/*
 * A paging overlay for editing an image: it shows "page of total", an edit-waypoint button and a
 * delete button, and sends taps to the two listener properties. The host must set those listeners;
 * each updateOverlay call rebinds both buttons to the item being shown. setupOverlayInsets pads
 * the main container from a first-seen padding that is stored as a view tag.
 */
package app.ui.listeners

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.mediaoverlay.BaseMediaLayerView
import app.mediaoverlay.InsetsInitialState
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.overlay.MediaBaseLayerOverlay
import media.MediaSource
import media.TrailWaypointRef
import androidx.core.view.WindowInsetsCompat

class ImageEditOverlay @JvmOverloads constructor(
    context: Context
) : BaseMediaLayerView(context, null, 0) {

    /**
     * Called with item.source, so the source of a MediaSource is itself passed on as the waypoint
     * reference.
     */
    var onEditWaypointListener: ((TrailWaypointRef) -> Unit)? = null
    var onDeleteImageListener: ((MediaSource) -> Unit)? = null

    override val baseLayerOverlay: MediaBaseLayerOverlay

    private val mainContainer: FrameLayout
    private val pagesView: TextView
    private val editWaypointButton: Button
    private val deleteImageButton: AppCompatImageButton

    init {
        inflate(context, R.layout.view_media_overlay_edit_image, this)

        mainContainer = findViewById(R.id.imageEditOverlayMainContainer)
        pagesView = findViewById(R.id.imageEditOverlayPages)
        editWaypointButton = findViewById(R.id.imageEditOverlayEditWaypointButton)
        deleteImageButton = findViewById(R.id.imageEditOverlayDeleteImageButton)
        baseLayerOverlay = findViewById(R.id.baseOverlay)
    }

    override fun updateOverlay(
        item: MediaSource,
        index: Int,
        size: Int,
        showMapAction: Boolean,
        showTrailRouteAction: Boolean,
    ) {
        // The index is zero-based, so the third of five items (index 2) is shown with 3 and 5.
        pagesView?.text = context.getString(R.string.fullscreen_image_overlay_pages, index + 1, size)

        val trailWaypointRef = item.source.waypoint
        // The edit button only shows when the item's source carries a waypoint and the map action
        // is off.
        if (trailWaypointRef != null && !showMapAction) {
            editWaypointButton.visibility = View.VISIBLE
            editWaypointButton.setOnClickListener { onEditWaypointListener?.invoke(item.source) }
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between pages with and without a waypoint.
            editWaypointButton.visibility = View.INVISIBLE
        }

        // Rebound on every update so that a tap deletes the item currently shown and not one from
        // an earlier page.
        deleteImageButton.setOnClickListener { onDeleteImageListener?.invoke(item) }
    }

    /**
     * The original padding is captured once and kept in a tag, so repeated inset passes add to it
     * instead of stacking: a left padding of 16 with a left inset of 24 gives 40, and a later pass
     * with 0 gives 16 again. The top edge never takes an inset.
     */
    override fun setupOverlayInsets(insets: WindowInsetsCompat) {
        ((getTag(R.id.insets_initial_state) as? InsetsInitialState)
            ?: InsetsInitialState(mainContainer)
                .also { setTag(R.id.insets_initial_state, it) })
            .also { initialPadding ->
                mainContainer?.setPadding(
                    initialPadding.paddingLeft + insets.systemWindowInsetLeft,
                    initialPadding.paddingTop,
                    initialPadding.paddingRight + insets.systemWindowInsetRight,
                    initialPadding.paddingBottom + insets.systemWindowInsetBottom,
                )
            }
    }

    override fun showError(error: Throwable, media: MediaSource) {
        // This overlay doesn't show errors
    }
}
