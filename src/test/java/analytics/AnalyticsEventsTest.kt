package analytics

import analytics.events.OnboardingEvent
import app.social.follow.FollowType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the app hands to Firebase Analytics (its stand-in keeps it in memory). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    @Test
    fun onboardingChoiceIsLoggedUnderTheOnboardingName() {
        assertEquals("onboarding", OnboardingEvent.OnboardingNewTrailNotificationEvent(FollowType.FOLLOWEES).name())
    }
}
