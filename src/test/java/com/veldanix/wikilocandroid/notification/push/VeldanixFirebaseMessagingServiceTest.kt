package com.veldanix.wikilocandroid.notification.push

import android.app.NotificationManager
import android.content.Context
import app.activity.feed.ClapTrailItem
import com.google.firebase.messaging.RemoteMessage
import com.veldanix.wikilocandroid.AccountSession
import com.veldanix.wikilocandroid.TestSession
import com.veldanix.wikilocandroid.utils.url.VeldanixURLParser
import com.veldanix.wikilocandroid.view.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** A push message reaching the messaging service becomes a notification that opens the app on its target. */
@RunWith(RobolectricTestRunner::class)
class VeldanixFirebaseMessagingServiceTest {

    @Before fun setUp() = AccountSession.start()

    @After fun tearDown() = StubServer.stop()

    private val notifications
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun receive(userId: Long, eventId: String, parameters: String, link: String) {
        val service = Robolectric.buildService(VeldanixFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.test").setData(mapOf(
            "userId" to userId.toString(), "eventId" to eventId, "parameters" to parameters, "link" to link)).build())
    }

    @Test
    fun trailClappedMessagePostsANotificationOpeningTheClappers() {
        val me = TestSession.logIn()
        receive(me.user.id, "10", """{"trailId":123,"trailName":"Ridge loop","userName":"ann","nClaps":3}""",
            "https://www.trails.example/trail/ridge-loop-123")

        val posted = notifications.single()
        assertEquals("ann and 3 others clapped your trail Ridge loop", shadowOf(posted).contentText.toString())
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertTrue(opens.getBooleanExtra("extraOpenUnderProfile", false))
        // MainActivity.handleUri parses the data: the list of people who clapped the trail
        val target = VeldanixURLParser(RuntimeEnvironment.getApplication(), opens.data).parsedResult
        assertEquals(123L, (target as ClapTrailItem).trailId)

        // a message for another user, or one whose parameters lack a field, posts nothing
        receive(me.user.id + 1, "1", """{"followerName":"bob"}""", "https://www.trails.example/trail/x-1")
        receive(me.user.id, "2", """{"trailName":"Ridge loop"}""", "https://www.trails.example/trail/ridge-loop-123")
        assertEquals(1, notifications.size)
        receive(me.user.id, "2", """{"commenterName":"bob","trailName":"Ridge loop"}""", "https://www.trails.example/trail/ridge-loop-123")
        assertEquals(2, notifications.size)
    }
}
