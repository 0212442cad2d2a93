/*
 * Builds a compound badge with an icon and a label and styles it from XML attributes. The init
 * block inflates the layout, finds the child views and copies the styled attributes into nullable
 * fields. onFinishInflate later applies those fields to the children: text appearance, icon,
 * label, tint and background visibility. It then installs the click handler. Click behaviour comes
 * from one listener slot, which is filled directly, from a lambda wrapper or from an analytics
 * handler.
 */
package com.veldanix.wikilocandroid.view.views

import android.arch.lifecycle.B
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.widget.TextViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.StyleableAttributes
import com.veldanix.wikilocandroid.utils.Analytics

class SocialMediaBadge @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), SocialMediaBadgeContract {

    private lateinit var txtText: TextView
    private lateinit var imgIcon: ImageView

    private var listener: Listener? = null
    private var icon: Drawable? = null
    private var label: String? = null
    private var description: String? = null
    private var color: Int? = null
    private var backgroundVisible: Boolean? = null
    private var textSizeResId: Int? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // -1 is the default passed to getResourceId, so an absent attribute leaves the text
        // appearance alone.
        textSizeResId?.let {
            if (it != -1) TextViewCompat.setTextAppearance(txtText, it)
        }

        icon?.let {
            imgIcon.setImageDrawable(it)
        }

        label?.let { txtText.text = it }

        // Whenever attributes were read, color is non-null because getColor falls back to black,
        // so this tint is applied even when no color is declared.
        color?.let {
            DrawableCompat.setTint(background, it)
            DrawableCompat.setTint(imgIcon.drawable, it)
            txtText.setTextColor(it)
        }

        backgroundVisible?.let {
            // Alpha 0 hides the background but keeps the view's size and padding.
            if (!it) background.alpha = 0
        }

        setOnClickListener(BadgeClickHandler(this))
    }

    fun getListener(): Listener? {
        return listener
    }

    fun setLabel(label: String) {
        this.label = label
        // Writes straight into the TextView, which exists once setup has run from init.
        txtText.text = label
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The fields above are
     * set to null first, and only then does setup assign them. If they were declared below this
     * block, their initializers would overwrite those values.
     */
    init {
        setup(context, attrs, defStyleAttr)
    }

    fun setup(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        // With attachToRoot true, inflate returns this badge, so the lookups below search its own
        // children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_social_media_badge, this, true)

        txtText = view.findViewById(R.id.socialMediaBadgeText)
        imgIcon = view.findViewById(R.id.socialMediaBadgeIcon)

        // A null attribute set, as when the badge is built in code, leaves every styled field
        // null, so onFinishInflate applies none of them.
        attributeSet?.let {
            val attrs = context.obtainStyledAttributes(
                it,
                StyleableAttributes.SocialMediaBadge,
                defStyleAttr,
                0
            )
            icon = B.a(attrs, context, 1)
            label = attrs.getString(2)
            description = attrs.getString(5)
            color = attrs.getColor(4, Color.BLACK)
            backgroundVisible = attrs.getBoolean(0, true)
            textSizeResId = attrs.getResourceId(3, -1)

            // The TypedArray must not be read after recycle.
            attrs.recycle()
        }
    }

    fun setListener(listener: (SocialMediaBadge) -> Unit) {
        // Wraps the lambda in a Listener that also holds this badge.
        this.listener = BadgeListenerWrapper(this, listener)
    }

    override fun setAnalytics(analytics: Analytics, event: Analytics.AnalyticsEvent) {
        // Replaces any listener set before, since only one is kept.
        setListener(AnalyticsClickHandler(analytics, event))
    }

    interface Listener
}
