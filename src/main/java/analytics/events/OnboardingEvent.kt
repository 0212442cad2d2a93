package analytics.events

import app.analytics.BaseAnalyticsEvent
import app.social.follow.FollowType

/**
 * This shares the "migration" event name; event_type is the only way to tell onboarding rows
 * apart.
 */
abstract class OnboardingEvent : BaseAnalyticsEvent("migration") {
    init {
        getOrCreateParams().putString("event_type", "onboarding_new_trail_notification")
    }

    class OnboardingNewTrailNotificationEvent(
        option: FollowType?,
    ) : OnboardingEvent() {
        init {
            // A null option is logged as "EMPTY".
            getOrCreateParams().putString("option", option?.name ?: "EMPTY")
        }
    }
}
