package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import com.veldanix.wikilocandroid.R

/**
 * An indeterminate progress bar whose hidden visibility (gone or invisible) can be set in XML.
 */
class ContentLoadingIndeterminateProgressBar(
    context: Context,
    attrs: AttributeSet?
) : ProgressBar(
    context,
    attrs,
    DEFAULT_STYLE
) {
    // Timestamp of when this progress was first shown. It remains -1 till it has been shown.
    var startTime = -1L
    var isShowing = false
    var isHiding = false
    var isPosted = false
    /**
     * Inside this class "visibility" means this field, not View's property, so hideRunnable
     * applies the hidden mode from XML.
     */
    private var visibility = INVISIBLE

    private enum class VisibilityState private constructor(val viewVisibility: Int) {
        GONE(View.GONE),
        INVISIBLE(View.INVISIBLE)
    }

    /**
     * Reads from XML the visibility to use while the progress is hidden.
     */
    init {
        if (attrs != null) {
            val array = context.theme.obtainStyledAttributes(
                attrs, R.styleable.ContentLoadingIndeterminateProgressBar, 0, 0
            )
            try {
                var visibilityState = VisibilityState.INVISIBLE
                // The XML value is used as an ordinal into VisibilityState (0 GONE, 1 INVISIBLE),
                // so both orders must match; -1 means unset.
                val index = array.getInt(R.styleable.ContentLoadingIndeterminateProgressBar_hiddenVisibility, -1)
                if (index >= 0) {
                    visibilityState = VisibilityState.values()[index]
                }
                visibility = visibilityState.viewVisibility
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading throws.
                array.recycle()
            }
        }
    }

    /**
     * Pending show and hide posts are dropped on attach and on detach, so a stale runnable never
     * fires afterwards.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(showRunnable)
        removeCallbacks(hideRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(showRunnable)
        removeCallbacks(hideRunnable)
    }

    val showRunnable = Runnable {
        isPosted = false // Reset, as it is finished.
        isShowing = true
        isHiding = false
        // Keeps the first show time across repeated shows; only hideRunnable resets it.
        if (startTime == -1L) {
            startTime = System.currentTimeMillis()
        }
        setVisibility(View.VISIBLE)
    }

    val hideRunnable = Runnable {
        startTime = -1L
        setVisibility(visibility)
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
