package app.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events and settings to Firebase Analytics.
 */
class FirebaseAnalyticsSink(context: Context) : AnalyticsEventSink, AnalyticsEventSink.AnalyticsConfigurator {

    private val analytics = FirebaseAnalytics.getInstance(context)

    override fun sendEvent(event: AnalyticsEvent) {
        analytics.logEvent(event.name(), event.params)
    }

    override fun setUserId(userId: Long) {
        analytics.setUserId(userId.toString())
    }

    override fun setUserProperty(property: UserProperty, value: String) {
        analytics.setUserProperty(property.key, value)
    }
}
