/*
 * In-app review analytics events sent under one name and split by event_type; the error variant
 * also records the exception's simple class name and its message, which may be null.
 */
package analytics.events

import app.analytics.BaseAnalyticsEvent

abstract class InAppReviewEvent(eventType: String) : BaseAnalyticsEvent("in_app_review") {
    init {
        getOrCreateParams().putString("event_type", eventType)
    }

    class ReviewRequestErrorEvent(error: Throwable) : InAppReviewEvent("error_requesting_iar") {
        init {
            getOrCreateParams().putString("class", error::class.java.simpleName)
            getOrCreateParams().putString("message", error.message)
        }
    }

    class NewTrailReviewEvent : InAppReviewEvent("new_trail_review")
}
