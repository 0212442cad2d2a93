/*
 * Shows an onboarding callout with a title, a message and a close icon. The constructor inflates
 * the layout and reads XML attributes for the texts, the max ems and the position. The chosen
 * CalloutPosition, fixed for the view's life, picks the background drawable and the margins.
 * dismiss either shrinks the view toward the corner that matches its position, with a
 * CalloutHideListener attached, or hides it at once.
 */
package com.veldanix.wikilocandroid.mvvm.onboarding.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldanix.wikilocandroid.R
import onboarding.notifications.CalloutHideListener

class OnboardingCalloutView : FrameLayout {

    val titleView: TextView
    val messageView: TextView
    val position: CalloutPosition

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.onboarding_callout_view, this, true)

        val textContainer: LinearLayout = findViewById(R.id.onboardingCallout_textContainer)
        titleView = findViewById(R.id.onboardingCallout_title)
        messageView = findViewById(R.id.onboardingCallout_message)
        val closeIcon: ImageView = findViewById(R.id.onboardingCallout_closeIcon)

        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.OnboardingCalloutView,
                0, 0
            )
            try {
                titleView.text = typedArray.getString(R.styleable.OnboardingCalloutView_calloutTitle)
                messageView.text = typedArray.getString(R.styleable.OnboardingCalloutView_calloutMessage)
                // -1 marks the attribute as unset. Only positive values are applied, so 0 or a
                // negative value keeps the layout's own maxEms.
                var maxEms = typedArray.getInteger(R.styleable.OnboardingCalloutView_calloutMaxEms, -1)
                if (maxEms > 0) {
                    titleView.maxEms = maxEms
                    messageView.maxEms = maxEms
                }
                // The attribute holds the ordinal of the callout position
                var calloutPosition = CalloutPosition.BOTTOM_START
                // The ordinal indexes values() in declaration order, so 3 gives BOTTOM_END.
                // Reordering the enum entries changes which attribute value means which position.
                val positionOrdinal = typedArray.getInt(R.styleable.OnboardingCalloutView_calloutPosition, -1)
                if (positionOrdinal >= 0) {
                    calloutPosition = CalloutPosition.values()[positionOrdinal]
                }
                position = calloutPosition
                setBackgroundResource(position.backgroundDrawableResId)
                // TOP positions get the large top margin and the small bottom margin; BOTTOM
                // positions get the reverse. Reassigning layoutParams makes the change take
                // effect.
                val textContainerParams = textContainer.layoutParams as ViewGroup.MarginLayoutParams
                textContainerParams.topMargin = resources.getDimensionPixelSize(position.marginTopResId)
                textContainerParams.bottomMargin = resources.getDimensionPixelSize(position.marginBottomResId)
                textContainer.layoutParams = textContainerParams
                val closeIconParams = closeIcon.layoutParams as ViewGroup.MarginLayoutParams
                // The close icon gets the same top margin as the text, so they line up.
                closeIconParams.topMargin = resources.getDimensionPixelSize(position.marginTopResId)
                closeIcon.layoutParams = closeIconParams
            } finally {
                // Recycling in finally returns the typed array even if reading an attribute
                // throws.
                typedArray.recycle()
            }
        } else {
            // Without attrs, only the position is set. The background and margins stay as the
            // inflated layout defines them.
            position = CalloutPosition.BOTTOM_START
        }

        // Being clickable, the callout consumes taps, so they do not fall through to views
        // underneath.
        isClickable = true
        isFocusable = true
    }

    /**
     * Read at dismissal time, so it uses the current size. For example, a TOP_END callout 200 px
     * wide pivots on (200, 0).
     */
    private val scaleDownPivot: Point
        get() {
            return when (position) {
                CalloutPosition.TOP_START -> {
                    Point(0, 0)
                }
                CalloutPosition.TOP_END -> {
                    Point(width, 0)
                }
                CalloutPosition.BOTTOM_START -> {
                    Point(0, height)
                }
                CalloutPosition.BOTTOM_END -> {
                    Point(width, height)
                }
            }
        }

    fun dismiss(animated: Boolean) {
        // AnticipateInterpolator first pulls the scale slightly back before running it to 0 over
        // 300 ms. This path does not change visibility itself; that is left to the listener.
        if (animated) {
            val p = scaleDownPivot
            pivotX = p.x.toFloat()
            pivotY = p.y.toFloat()

            animate()
                .setDuration(300)
                .setInterpolator(AnticipateInterpolator())
                .scaleX(0f)
                .scaleY(0f)
                .setListener(CalloutHideListener(this))
                .start()
        } else {
            // GONE also removes the callout from layout, so sibling views can take its space.
            visibility = View.GONE
        }
    }

    fun setMessage(message: CharSequence) {
        messageView.text = message
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    /**
     * Each entry pairs a background drawable with the top and bottom margin dimensions used by the
     * constructor.
     */
    enum class CalloutPosition(val backgroundDrawableResId: Int, val marginTopResId: Int, val marginBottomResId: Int) {
        TOP_START(R.drawable.onboarding_callout_top_start, R.dimen.onboardingCallout_largeMargin, R.dimen.onboardingCallout_smallMargin),
        TOP_END(R.drawable.onboarding_callout_top_end, R.dimen.onboardingCallout_largeMargin, R.dimen.onboardingCallout_smallMargin),
        BOTTOM_START(R.drawable.onboarding_callout_bottom_start, R.dimen.onboardingCallout_smallMargin, R.dimen.onboardingCallout_largeMargin),
        BOTTOM_END(R.drawable.onboarding_callout_bottom_end, R.dimen.onboardingCallout_smallMargin, R.dimen.onboardingCallout_largeMargin)
    }

    data class ScaleUpPivotParams(val pivotXType: Int, val pivotXValue: Float, val pivotYType: Int,
        val pivotYValue: Float)
}
