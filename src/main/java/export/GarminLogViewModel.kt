package export

import app.analytics.AnalyticsEventSink
import v2.TrailEditor

/**
 * Sends the export analytics events to the app's analytics sink.
 */
class GarminLogViewModel(logger: AnalyticsEventSink) : TrailEditor(logger) {

    fun logEvent(event: ExportAnalyticsEvent) {
        track(event)
    }
}
