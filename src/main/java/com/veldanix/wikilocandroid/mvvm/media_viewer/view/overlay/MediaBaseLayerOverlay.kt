/*
 * Inflates the base layer of a media overlay and keeps references to its share button, menu
 * button, toolbar and navigation arrows. updateNavigationVisibility turns two flags into the
 * arrows' visibility. setupInsets pads the toolbar by the window insets on top of the paddings it
 * had at the first call.
 */
package com.veldanix.wikilocandroid.mvvm.media_viewer.view.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import com.veldanix.wikilocandroid.R
import app.mediaoverlay.InsetsInitialState

class MediaBaseLayerOverlay(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, DEFAULT_FLAGS) {

    companion object {
        private const val DEFAULT_FLAGS = 0
    }

    val shareButton: ImageButton
    val extendedMenuButton: ImageButton
    val baseLayerToolbar: Toolbar
    val nextButton: AppCompatImageView
    val previousButton: AppCompatImageView

    /**
     * Only updateNavigationVisibility reads these, so changing them shows nothing until it runs.
     */
    var isPreviousVisible = true
    var isNextVisible = true

    init {
        inflate(context, R.layout.view_media_overlay_baselayer, this)

        this.shareButton = findViewById(R.id.baseLayerOverlayShareButton)
        this.extendedMenuButton = findViewById(R.id.baseLayerOverlayExtendedMenuButton)
        this.baseLayerToolbar = findViewById(R.id.baseLayerOverlayToolbar)
        this.nextButton = findViewById(R.id.baseLayerOverlayNext)
        this.previousButton = findViewById(R.id.baseLayerOverlayPrevious)
    }

    /**
     * changes the visibility of the navigation buttons according to the current selection
     */
    fun updateNavigationVisibility() {
        // GONE rather than INVISIBLE, so a hidden arrow takes up no layout space.
        previousButton.visibility = when (isPreviousVisible) {
            true    -> View.VISIBLE
            false   -> View.GONE
        }

        nextButton.visibility = when (isNextVisible) {
            true    -> View.VISIBLE
            false   -> View.GONE
        }
    }

    /**
     * pads the toolbar by the system window insets, on top of its initial paddings
     */
    fun setupInsets(insets: WindowInsetsCompat) {
        // The first call stores the toolbar's paddings in a tag on this view, and later calls
        // reuse them so insets never pile up. Example: a top padding of 8 with a top inset of 24
        // gives 32 on every pass, not 56 on the second.
        val standardPaddings = getTag(R.id.insets_initial_state) as? InsetsInitialState ?:
            InsetsInitialState(baseLayerToolbar).also { setTag(R.id.insets_initial_state, it) }

        // The bottom padding stays at its initial value, and the bottom inset is never added.
        baseLayerToolbar.setPadding(
                standardPaddings.paddingLeft + insets.systemWindowInsetLeft,
                standardPaddings.paddingTop + insets.systemWindowInsetTop,
                standardPaddings.paddingRight + insets.systemWindowInsetRight,
                standardPaddings.paddingBottom)
    }
}
