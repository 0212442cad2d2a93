/*
 * A horizontal row showing a trailrank number and an optional star rating. The constructor
 * inflates the layout into this view, keeps its four children and sizes both texts from a styled
 * attribute. The trailrank and rating setters then update those children. A missing trailrank
 * shows "-", and a missing rating hides the rating, separator and star together. The initial
 * property values do not run the setters, so the children show their layout defaults until the
 * first assignment.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldanix.wikilocandroid.R
import java.text.DecimalFormat

class TrailrankAndRatingView : LinearLayout {

    private val trailrankView: TextView
    private val ratingView: TextView
    private val separatorView: View
    private val starView: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.view_trailrank_and_rating, this)

        trailrankView = findViewById<TextView>(R.id.trailrankAndRating_trailrank)
        ratingView = findViewById<TextView>(R.id.trailrankAndRating_rating)
        separatorView = findViewById<View>(R.id.trailrankAndRating_separator)
        starView = findViewById<ImageView>(R.id.trailrankAndRating_star)

        orientation = HORIZONTAL
        layoutParams = generateDefaultLayoutParams()
        gravity = Gravity.CENTER

        context.theme.obtainStyledAttributes(attrs, R.styleable.TrailrankAndRatingView, 0, 0)
            .apply {
                try {
                    // The default is 16dp in pixels, for example 32px at density 2.0. Both texts
                    // read attribute index 1, so a single dimension sets both sizes.
                    val defaultValue = 16f * context.resources.displayMetrics.density
                    trailrankView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getDimension(1, defaultValue)
                    )
                    ratingView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getDimension(1, defaultValue)
                    )
                } finally {
                    // recycle runs in finally, so the TypedArray is returned even if reading a
                    // dimension throws.
                    recycle()
                }
            }
    }

    var trailrank: Int? = 0
        set(value) {
            // Null and zero are both stored as 0 and shown as "-". Any other value is shown as its
            // plain number.
            if (value == null || value == 0) {
                field = 0
                trailrankView.text = "-"
            } else {
                field = value
                trailrankView.text = value.toString()
            }
        }

    var rating: Double? = 0.0
        set(value) {
            // Null is stored as 0.0. Zero and null both hide the three rating views as a group.
            field = value ?: 0.0
            if (value == null || value == 0.0) {
                ratingView.visibility = View.GONE
                separatorView.visibility = View.GONE
                starView.visibility = View.GONE
            } else {
                ratingView.visibility = View.VISIBLE
                separatorView.visibility = View.VISIBLE
                starView.visibility = View.VISIBLE
                // The rating shows one decimal, for example 4.0 becomes "4.0" and 3.87 becomes
                // "3.9".
                ratingView.text = decimalFormat.format(value)
            }
        }

    /**
     * The formatter is created on first use, the first time a nonzero rating is set.
     */
    private val decimalFormat by lazy { DecimalFormat("0.0") }

}
