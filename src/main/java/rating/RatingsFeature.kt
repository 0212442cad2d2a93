package rating

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import analytics.events.InAppReviewEvent
import app.analytics.AnalyticsEventSink
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Asks the store for the in-app rating prompt after a trigger, such as a new review.
 * [showRatingPrompt] blocks on the store's tasks, so it runs off the main thread.
 */
class RatingsFeature(context: Context, private val analytics: AnalyticsEventSink) {

    sealed class Trigger {
        data class ReviewCreated(
            val hadFollowedTrail: Boolean,
            val informationRating: Int,
            val followingRating: Int,
            val sceneryRating: Int,
        ) : Trigger()
    }

    val preferences: SharedPreferences =
        context.getSharedPreferences("ratingsFeature", Context.MODE_PRIVATE)

    private val reviewManager = ReviewManagerFactory.create(context)

    fun showRatingPrompt(activity: Activity, trigger: Trigger) {
        val reviewInfo = Tasks.await(reviewManager.requestReviewFlow())
        Tasks.await(reviewManager.launchReviewFlow(activity, reviewInfo))
    }

    fun logError(error: Throwable) {
        analytics.sendEvent(InAppReviewEvent.ReviewRequestErrorEvent(error))
    }
}
