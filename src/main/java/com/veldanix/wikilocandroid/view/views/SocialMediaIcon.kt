/*
 * An image view that shows a required icon drawable with an optional touchable background. Both
 * are read from the SocialMediaIcon styleable at construction and applied in onFinishInflate, so
 * they take effect only when the view is inflated from XML. Clicks go to an IconClickListener; a
 * plain function is wrapped in ListenerAdapter.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.veldanix.wikilocandroid.R
import com.google.android.material.resources.MaterialResources

class SocialMediaIcon(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    interface IconClickListener {
        fun onClick(icon: SocialMediaIcon)
    }

    private var iconDrawable: Drawable? = null
    var label: String? = null
        private set
    /**
     * Stays null when attrs is null.
     */
    private var showBackground: Boolean? = null
    private var backgroundResId: Int? = null
    private var listener: IconClickListener? = null

    init {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.SocialMediaIcon, 0, 0).run {
                // Index 1 is the icon and index 3 the label. Index 2 is showBackground, which
                // defaults to true, and index 0 is the background resource, which defaults to
                // touchable_social_icon.
                iconDrawable = MaterialResources.getDrawable(context, this, 1)
                label = getString(3)
                showBackground = getBoolean(2, true)
                backgroundResId = getResourceId(0, R.drawable.touchable_social_icon)

                recycle()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Throws when there was no icon attribute or no attrs at all.
        iconDrawable?.let {
            setImageDrawable(it)
        }
                ?: throw IllegalArgumentException("a drawable icon must be specified!")

        // If showBackground is false, or null because there were no attrs, the existing background
        // is kept.
        if (showBackground == true) {
            backgroundResId?.let {
                background = ResourcesCompat.getDrawable(resources, it, context.theme)
                        ?: throw IllegalArgumentException("no background drawable found!")
            }
                    ?: throw IllegalArgumentException("no background defined!")
        }

        // The listener is read at click time, so setListener works both before and after
        // inflation.
        setOnClickListener { listener?.onClick(this@SocialMediaIcon) }
    }

    fun setListener(listener: IconClickListener) {
        this.listener = listener
    }

    fun setListener(listener: (SocialMediaIcon) -> Unit) {
        this.listener = ListenerAdapter(listener, this@SocialMediaIcon)
        // This overload installs the click handler itself, so it works even when onFinishInflate
        // never ran.
        setOnClickListener { this@SocialMediaIcon.listener?.onClick(this@SocialMediaIcon) }
    }

    fun getListener(): IconClickListener? {
        return listener
    }

    /**
     * Always passes the icon given at construction to the function; in setListener that is this
     * view.
     */
    class ListenerAdapter(val listener: (SocialMediaIcon) -> Unit, val target: SocialMediaIcon) : IconClickListener {
        override fun onClick(icon: SocialMediaIcon) {
            listener(target)
        }
    }
}
