/*
 * Shows a pager of media with one overlay view on top of it. The overlay is rebuilt when the
 * overlay mode or media type changes, and it is bound again to the current media on every
 * showMediaAt call. pagerAdapter, overlayAdapter, mediaFullscreenHelper and mediaPositionListener
 * must be set before any media is shown. setMedia fills the adapter and binds the current
 * position. Fullscreen state is held in isFullscreen and changes only through toggleFullscreen,
 * which flips the system UI flags and then fades the overlay out or in.
 */
package com.veldanix.wikilocandroid.mvvm.media_viewer.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.views.GestureAwareViewPager
import app.ui.listeners.ImageEditOverlay
import app.ui.listeners.ImageOverlay
import media.MediaSource
import app.mediaoverlay.BaseMediaLayerView
import app.mediaoverlay.MediaFullscreenAction
import app.mediaoverlay.MediaSelectHandler
import app.mediaoverlay.SourceClickHandler
import app.mediaoverlay.HideOnAnimationEnd
import app.mediaoverlay.MediaOverlayController
import app.mediaoverlay.MediaPreviousAction
import app.mediaoverlay.AuthorClickHandler
import app.mediaoverlay.MediaDownloadAction
import app.mediaoverlay.MediaPlayToggleAction
import app.mediaoverlay.SourceOpenAction
import mediaviewer.ImageMediaFragment
import mediaviewer.MediaPagerAdapter
import app.actions.PagingFragmentRef
import app.actions.PageChangeListener
import reveal.OverlayRevealHelper

class MediaViewerView(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs, DEFAULT_FLAGS), ImageMediaFragment.MediaViewerListener {

    companion object {
        private const val DEFAULT_FLAGS = 0
    }

    /**
     * Set in init. Paging is switched off while onVisibilityChanged reports visible.
     */
    lateinit var mediaViewerPager: GestureAwareViewPager
    /**
     * Must be set before setMedia or showMediaAt. When it is null, setMedia throws
     * IllegalStateException and showMediaAt fails on the !!.
     */
    var pagerAdapter: MediaPagerAdapter? = null
    /**
     * Provides isEditable, showHeader and showFooter, and receives the listener bindings and
     * currentMedia for each overlay.
     */
    lateinit var overlayAdapter: MediaOverlayController
    lateinit var mediaFullscreenHelper: PagingFragmentRef

    /**
     * Called with the position at the end of every showMediaAt. Reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mediaPositionListener: (Int) -> Unit


    var overlayRevealHelper: OverlayRevealHelper = OverlayRevealHelper()

    var lastPosition = 0
    var isFullscreen = false
    /**
     * Type value of the media bound last. showMediaAt compares the next media's type against it to
     * decide whether to rebuild the overlay.
     */
    var currentMediaType: Int = -1
    var currentPosition = 0
    /**
     * The attached overlay. showMediaAt removes it before adding a replacement, so this view never
     * holds two overlays at once.
     */
    var currentOverlay: BaseMediaLayerView? = null
    /** The bottom system inset last applied to the overlay. */
    @JvmField var appliedInset = 0

    init {
        inflate(context, R.layout.view_media_viewer, this)
        this.mediaViewerPager = findViewById(R.id.mediaViewerPager)
        mediaViewerPager.addOnPageChangeListener(PageChangeListener(this))
    }

    private fun setupInsets(view: BaseMediaLayerView) {
        // Each new overlay gets its own listener, which passes the insets to its base layer and
        // returns them as given.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            view.baseLayerOverlay.setupInsets(insets)
            insets
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Paging is off while visible is true. The XOR toggles only when the two values differ, so
        // afterwards isFullscreen equals visible. For example, visible true with isFullscreen
        // false enters fullscreen.
        mediaViewerPager.setPagingEnabled(!visible)
        if (visible xor isFullscreen) {
            toggleFullscreen()
        }
    }

    fun showMediaAt(position: Int, overlayModeChanged: Boolean) {
        currentPosition = position

        val mediaType = pagerAdapter!!.items[position].type

        // A forced mode change or a change of type rebuilds the overlay. Otherwise the existing
        // overlay is only bound again below.
        if (overlayModeChanged || currentMediaType != mediaType.value) {
            val adapter = overlayAdapter
            val createdType = mediaType.value
            // Only IMAGE has an overlay. Any other type throws before the current overlay is
            // touched.
            if (createdType != MediaSource.MediaType.IMAGE.value) {
                throw IllegalArgumentException("no overlay can be created for unknown media type: $createdType")
            }
            val overlay: BaseMediaLayerView
            // isEditable picks the overlay class, and the casts further down rely on that same
            // value.
            if (adapter.isEditable) {
                overlay = ImageEditOverlay(context)
                adapter.bindListeners(overlay)
                adapter.bindActionListeners(overlay)
            } else {
                overlay = ImageOverlay(context)
                adapter.bindListeners(overlay)
                adapter.bindActionListeners(overlay)
            }
            setupInsets(overlay)
            currentOverlay.let {
                if (it == null) {
                    addView(overlay)
                } else {
                    removeView(it)
                    addView(overlay)
                }
            }
            currentOverlay = overlay

            overlay.invalidate()
        }
        // binds the current media and its listeners to the overlay
        val adapter = overlayAdapter
        val overlay = currentOverlay!!
        val boundType = mediaType.value
        val media = pagerAdapter!!.items[position]
        val count = pagerAdapter!!.count
        adapter.currentMedia = media
        // Checked again because this path also runs when no rebuild took place.
        if (boundType != MediaSource.MediaType.IMAGE.value) {
            throw IllegalArgumentException("no overlay can be bound for unknown media type: $boundType")
        }
        val isEditable = adapter.isEditable
        // The cast assumes isEditable has not changed since the overlay was built. A change
        // without a rebuild throws ClassCastException. The listeners are replaced on every call,
        // so each one acts on the adapter's current media.
        if (isEditable) {
            val editOverlay = overlay as ImageEditOverlay
            editOverlay.bindMedia(adapter.currentMedia, position, count, adapter.showHeader, adapter.showFooter, isEditable)
            editOverlay.onEditWaypointListener = SourceClickHandler(adapter)
            editOverlay.onDeleteImageListener = MediaSelectHandler(adapter)
        } else {
            val imageOverlay = overlay as ImageOverlay
            imageOverlay.bindMedia(adapter.currentMedia, position, count, adapter.showHeader, adapter.showFooter, isEditable)
            imageOverlay.onViewTrailListener = MediaPlayToggleAction(adapter)
            imageOverlay.onViewWaypointListener = SourceOpenAction(adapter)
            imageOverlay.onViewAuthorListener = AuthorClickHandler(adapter)
            imageOverlay.onTrailsPassingHereListener = MediaPreviousAction(adapter)
            imageOverlay.onClapListener = MediaFullscreenAction(adapter)
            imageOverlay.onViewClapsListener = MediaDownloadAction(adapter)
        }

        overlay.baseLayerOverlay.run {
            // The previous and next arrows are always hidden here, whatever isPreviousVisible and
            // isNextVisible hold.
            previousButton.visibility = View.GONE
            nextButton.visibility = View.GONE
        }

        currentMediaType = mediaType.value
        mediaPositionListener.invoke(position)
    }

    /** toggles fullscreen mode, hiding or showing the status and navigation bars */
    @Suppress("DEPRECATION")
    fun toggleFullscreen() {
        // The flag flips before the activity lookup, so the state and the overlay fade change even
        // when no activity is found.
        isFullscreen = !isFullscreen
        val activity = mediaFullscreenHelper.findActivity()
        if (activity != null) {
            // XOR flips the three flags together. With none set, all three become set, and a
            // second toggle clears them again. Other bits of systemUiVisibility are left as they
            // are.
            val flags = activity.window.decorView.systemUiVisibility xor
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION xor
                    View.SYSTEM_UI_FLAG_FULLSCREEN xor
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            activity.window.decorView.systemUiVisibility = flags
        }

        updateOverlayVisibility()
    }

    /** hides or shows the overlay depending on the current fullscreen mode */
    fun updateOverlayVisibility() {
        when {
            // In fullscreen the overlay fades to transparent over 160 ms, and HideOnAnimationEnd
            // receives the end of the animation.
            isFullscreen -> currentOverlay?.let { overlay ->
                checkNotNull(overlayRevealHelper)
                overlay.animate().alpha(0f).setDuration(160L).setListener(HideOnAnimationEnd(overlay))
            }
            else -> currentOverlay?.let { overlay ->
                checkNotNull(overlayRevealHelper)
                // The overlay restarts from alpha 0 and fades in over 160 ms. The null listener
                // drops any listener left by an earlier fade-out, because a view's animator keeps
                // its listener from one animation to the next.
                overlay.alpha = 0f
                overlay.visibility = View.VISIBLE
                overlay.animate().alpha(1f).setDuration(160L).setListener(null)
            }
        }
    }

    /**
     * We intercept the change in orientations to force a present/hide on the system bars.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Both orientations rebuild the overlay at currentPosition, and a rebuilt overlay starts
        // fully shown. Any other orientation value changes nothing.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                showMediaAt(currentPosition, true)

                if (!isFullscreen)
                    toggleFullscreen()
                else // already fullscreen: only refresh the visibility of the new overlay
                    updateOverlayVisibility()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                showMediaAt(currentPosition, true)

                // Portrait leaves fullscreen, and that also fades the new overlay in.
                if (isFullscreen)
                    toggleFullscreen()
            }
        }
    }

    fun setMedia(media: List<MediaSource>) {
        val adapter = pagerAdapter
                ?: throw IllegalStateException("setup() must be called before setting media data")
        adapter.items = media
        adapter.notifyDataSetChanged()

        // If the pager already sits at currentPosition, setting the same item again would not
        // select a new page, so the new items are bound directly. Either way the list must contain
        // currentPosition, because showMediaAt indexes it.
        when (mediaViewerPager.currentItem) {
            currentPosition   -> showMediaAt(currentPosition, false)
            else              -> mediaViewerPager.setCurrentItem(currentPosition)
        }
    }

    override fun onDismissed() {
        // Toggles fullscreen once, flipping the system bars and the overlay from whatever state
        // they are in.
        toggleFullscreen()
    }
}
