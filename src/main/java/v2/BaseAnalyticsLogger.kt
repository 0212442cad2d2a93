package v2

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEventSink

/**
 * Base of the analytics loggers: each sends its events to the sink it is given.
 */
open class BaseAnalyticsLogger(val logger: AnalyticsEventSink) {

    fun track(event: AnalyticsEvent) {
        logger.sendEvent(event)
    }
}
