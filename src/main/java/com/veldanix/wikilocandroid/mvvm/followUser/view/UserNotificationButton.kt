/*
 * Shows a notify icon that switches between an active and an add image, with a progress spinner
 * for pending work. The layout is inflated into this FrameLayout, and the starting state and
 * spinner tint come from XML attributes. After that, callers drive the icon through updateIcon and
 * the spinner through setIsLoading.
 */
package com.veldanix.wikilocandroid.mvvm.followUser.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.view.views.ContentLoadingIndeterminateProgressBar

class UserNotificationButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Set only from the XML attribute for the first icon; updateIcon does not write it back.
     */
    private var notifying = false
    private var progressBar: ContentLoadingIndeterminateProgressBar? = null
    private var notifyImageView: AppCompatImageView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_notification_button, this)
        progressBar = view.findViewById(R.id.userNotificationButton_progressBar)
        notifyImageView = view.findViewById(R.id.userNotificationButton_imageView)

        this.isClickable = true
        this.isFocusable = true

        attrs?.let { extractStyledAttributes(context, it)  }
        updateIcon(notifying, false)
    }

    private fun extractStyledAttributes(context: Context, it: AttributeSet) {
        context.theme.obtainStyledAttributes(it, R.styleable.UserNotificationButton, 0, 0).apply {
            try {
                // A missing attribute falls back to false, and the spinner tint falls back to
                // colorPrimary.
                notifying = getBoolean(0, false)
                progressBar?.indeterminateTintList = ColorStateList.valueOf(getColor(
                        1, ContextCompat.getColor(context, R.color.colorPrimary)
                ))
            } finally {
                // Recycled in finally so the TypedArray is released even when a read throws.
                recycle()
            }
        }
    }

    fun updateIcon(notifying: Boolean, shouldPerformHapticFeedback: Boolean) {
        notifyImageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        if (notifying) {
            notifyImageView?.setImageResource(R.drawable.ic_notify_active)
            // Haptic feedback fires only when switching on, and the flag makes it happen even when
            // the system setting turns it off.
            if (shouldPerformHapticFeedback) performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        } else {
            notifyImageView?.setImageResource(R.drawable.ic_notify_add)
        }
    }

    fun setIsLoading(loading: Boolean) {
        if (loading) {
            // Visibility changes are posted to the bar's queue, so a call made on another thread
            // takes effect on the UI thread.
            progressBar?.post(Runnable { progressBar?.visibility = View.VISIBLE })
        } else {
            progressBar?.post(Runnable { progressBar?.visibility = View.GONE })
        }
    }
}
