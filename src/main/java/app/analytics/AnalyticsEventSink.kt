/*
 * Accepts analytics events and declares a nested contract for setting the user id and user
 * properties.
 */
package app.analytics

interface AnalyticsEventSink {
    interface AnalyticsConfigurator {
        fun setUserId(userId: Long)
        fun setUserProperty(property: UserProperty, value: String)
    }

    fun sendEvent(event: AnalyticsEvent)
}
