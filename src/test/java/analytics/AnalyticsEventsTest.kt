package analytics

import analytics.events.OnboardingEvent
import app.analytics.FirebaseAnalyticsSink
import app.social.follow.FollowType
import com.google.firebase.analytics.FirebaseAnalytics
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.UserDb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the app hands to Firebase Analytics (its stand-in keeps it in memory). */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    @Test
    fun onboardingChoiceIsLoggedUnderTheOnboardingName() {
        assertEquals("onboarding", OnboardingEvent.OnboardingNewTrailNotificationEvent(FollowType.FOLLOWEES).name())
    }

    @Test
    fun loggedUserConfiguratorIdentifiesTheUser() {
        val sink = FirebaseAnalyticsSink(RuntimeEnvironment.getApplication())
        LoggedUserConfigurator(sink, sink, LoggedUserDb().apply { user = UserDb().apply { id = 4242 } })
        fun stored(field: String) = FirebaseAnalytics::class.java.getDeclaredField(field)
            .apply { isAccessible = true }.get(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()))
        assertEquals("4242", stored("userId"))
        assertEquals(1800000L, stored("sessionTimeoutDuration")) // Firebase's default of 30 minutes
    }
}
