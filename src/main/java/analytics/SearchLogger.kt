package analytics

import app.analytics.AnalyticsEventSink
import v2.BaseAnalyticsLogger

/**
 * Only forwards its logger to BaseAnalyticsLogger and adds nothing else.
 */
class SearchLogger(logger: AnalyticsEventSink) : BaseAnalyticsLogger(logger)
