/*
 * Onboarding event with a fixed new-trail-notification type tag plus the chosen follow option.
 */
package analytics.events

import app.analytics.BaseAnalyticsEvent
import app.social.follow.FollowType

abstract class OnboardingEvent : BaseAnalyticsEvent("onboarding") {
    init {
        getOrCreateParams().putString("event_type", "onboarding_new_trail_notification")
    }

    class OnboardingNewTrailNotificationEvent(
        option: FollowType?,
    ) : OnboardingEvent() {
        init {
            // A null option is sent as the literal text EMPTY rather than being left out.
            getOrCreateParams().putString("option", option?.name ?: "EMPTY")
        }
    }
}
