/*
 * Shows a titled rating row: a title, an info button and a RatingBar, with the title and labelText
 * read from the NewReviewRateView styleable. The info button is given a ReviewRateClickListener
 * together with the hosting activity's fragment manager. rating and setOnRatingBarChangeListener
 * pass straight through to the inner RatingBar.
 */
package com.veldanix.wikilocandroid.view.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.veldanix.wikilocandroid.R
import ui.views.ReviewRateClickListener

class NewReviewRateView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs, 0) {

    private val titleView: TextView
    private val infoButton: ImageButton
    private val ratingBar: RatingBar
    var labelText: String? = null

    init {
        inflate(context, R.layout.view_new_review_rate, this)

        titleView = findViewById(R.id.txtTitle)
        infoButton = findViewById(R.id.imgInfo)
        ratingBar = findViewById(R.id.rbRate)

        // Walk up the context wrappers to find the hosting activity
        var currentContext: Context? = this.context
        // Stays null if no Activity is found among the wrappers; a non-FragmentActivity also leads
        // to a null fragment manager below.
        var activity: Activity? = null
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                activity = currentContext
                break
            }
            currentContext = currentContext.baseContext
        }

        infoButton.setOnClickListener(ReviewRateClickListener(this, (activity as? FragmentActivity)?.supportFragmentManager))

        context.theme.obtainStyledAttributes(attrs, R.styleable.NewReviewRateView, 0, 0).run {
            try {
                // Index 1 is the title and index 0 is labelText; a missing attribute gives null.
                // recycle sits in finally so the array is returned even if a setter throws.
                titleView.text = getString(1)
                labelText = getString(0)
            } finally {
                recycle()
            }
        }
    }

    var rating: Float
        get() = ratingBar.rating
        set(rating) {
            ratingBar.rating = rating
        }
    fun setOnRatingBarChangeListener(listener: RatingBar.OnRatingBarChangeListener) {
        ratingBar.onRatingBarChangeListener = listener
    }
}
