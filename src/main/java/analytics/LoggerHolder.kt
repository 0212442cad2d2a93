/*
 * Holds one AnalyticsEventSink in a read-only property and adds no behaviour.
 */
package analytics

import app.analytics.AnalyticsEventSink

class LoggerHolder(val logger: AnalyticsEventSink)
