package analytics

import analytics.events.BillingEvent
import app.analytics.AnalyticsEventSink
import app.analytics.UserProperty
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import v2.BaseAnalyticsLogger

class LoggedUserConfigurator(
    logger: AnalyticsEventSink,
    loggerConfig: AnalyticsEventSink.AnalyticsConfigurator,
    db: LoggedUserDb?
) : BaseAnalyticsLogger(logger) {
    init {
        // A null db skips both calls, leaving the user id and premium property unset.
        db?.apply {
            loggerConfig.setUserId(user.id)
            loggerConfig.setUserProperty(UserProperty.IS_PREMIUM, user.premium.toString())
        }
    }

    fun logBillingEvent(event: BillingEvent) {
        track(event)
    }
}
