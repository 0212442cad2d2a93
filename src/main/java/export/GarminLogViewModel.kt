package export

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Sends the export analytics events to the app's analytics sink.
 */
class GarminLogViewModel(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger) {

    fun logEvent(event: ExportAnalyticsEvent) {
        track(event)
    }
}
