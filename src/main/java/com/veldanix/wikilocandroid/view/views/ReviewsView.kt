/*
 * Summarises a trail's reviews. When ratings exist, it shows the average with a star bar and the
 * rating count. When there are none, it hides both and shows beFirstText only if commentCount is
 * also zero. totalText always shows commentCount.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.TrailDb

class ReviewsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val summaryText: TextView
    private val ratingBar: RatingBar
    private val beFirstText: TextView
    private val totalText: TextView

    init {
        inflate(context, R.layout.view_reviews, this)

        summaryText = findViewById(R.id.txtSummary)
        ratingBar = findViewById(R.id.rbRate)
        beFirstText = findViewById(R.id.txtBeFirst)
        totalText = findViewById(R.id.txtTotal)
    }

    fun setTrail(trail: TrailDb?) {
        // A null trail counts as zero of everything, so it shows beFirstText and a total of 0.
        val reviewCount = trail?.commentCount ?: 0
        val ratingCount = trail?.reviewCount ?: 0
        val rate = trail?.rating?.toFloat() ?: 0f

        // With a reviewCount of 0 and a commentCount of 3, nothing but the total ("3") is shown.
        // With a reviewCount of 4 and a rating of 4.5, the bar shows 4.5 and the summary is
        // formatted with 4.5 and 4.
        if (ratingCount == 0) {
            summaryText.visibility = View.GONE
            ratingBar.visibility = View.GONE

            if (reviewCount == 0) {
                beFirstText.visibility = View.VISIBLE
            } else {
                beFirstText.visibility = View.GONE
            }

        } else {
            beFirstText.visibility = View.GONE
            summaryText.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE

            ratingBar.rating = rate
            summaryText.text = context.getString(R.string.trailDetail_reviews_labelRating, rate, ratingCount)
        }

        // Set in both branches, so a reused view never keeps the previous trail's total.
        totalText.text = reviewCount.toString()
    }
}
