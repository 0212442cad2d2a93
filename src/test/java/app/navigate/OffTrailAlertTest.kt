package app.navigate

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import app.audio.AudioFocusController
import app.recording.LocationRecorder
import app.recording.RecordingManager
import app.recording.RecordingMessage
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.TestSession
import geo.GeoPoint
import notification.RecordingNotificationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import app.navigation.NavigationAlertPrefs
import app.navigation.NavigationAlertSetting
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import viewmodel.RecordingAlertManager
import java.time.Duration

/** Following a trail put on the map, leaving it raises the off-trail alert (its sound honours the alert settings). */
@RunWith(RobolectricTestRunner::class)
class OffTrailAlertTest {

    @Before
    fun setUp() {
        TestSession.startServerAndFreshRecorder()
        NavigationTracker.instance = null
        RecordingAlertManager.instance = null
    }

    @After
    fun tearDown() {
        RecordingManager.getInstance().stopRecording(false)
        StubServer.stop()
    }

    private val metre = 1.0 / 111_195.0

    private fun walk(north: Double, east: Double) {
        val point = GeoPoint(41.0 + north * metre, 2.0 + east * metre / 0.7547, 100.0, System.currentTimeMillis(),
            SystemClock.elapsedRealtimeNanos(), 1.2f, 4f, 3f, 0, true, true, false, null)
        LocationRecorder.INSTANCE.locationRelay.accept(point)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Leaves the followed trail; returns whether the leaving sound was played (the alert sounds play off the main thread). */
    private fun leaveTheTrail(): Boolean {
        TestSession.followTrail("nav-2", 4712, "River walk")
        val manager = RecordingManager.getInstance()
        manager.startRecording(1)
        shadowOf(Looper.getMainLooper()).idle()
        val controller = RecordingNotificationManager::class.java.getDeclaredField("audioFocusController")
            .apply { isAccessible = true }.get(manager.trailStatsProvider.value) as AudioFocusController
        // the alert sounds load on the sound thread; an alert before that finds no sound to play
        TestSession.waitFor("the alert sounds loaded") { controller.loadedSounds.size == notification.AlertSound.values().size }
        // the recording notification manager (and its sound pool) is the process's one: an earlier test's sounds are forgotten
        shadowOf(controller.soundPool!!).clearPlayed()
        walk(5.0, 2.0)
        walk(60.0, 3.0)
        walk(120.0, 2.0)
        assertEquals(RecordingMessage.enter, NavigationTracker.getInstance().currentState().status)
        walk(170.0, 60.0)
        assertEquals(RecordingMessage.away, RecordingAlertManager.getInstance().currentType())

        // the ongoing recording notification now tells of leaving the trail
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val text = notifications.getNotification(10).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recording_message_leavingTrail), text)

        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // the sound is posted with a delay on the sound thread, whose clock the main looper moves
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val pool = controller.soundPool
            if (pool != null && shadowOf(pool).wasResourcePlayed(R.raw.sound_leave)) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun leavingTheFollowedTrailSoundsTheLeavingAlert() {
        assertTrue(leaveTheTrail())
    }

    @Test
    fun withNavigationSoundsOffInTheSettingsTheAlertIsSilent() {
        val prefs = KoinJavaComponent.get(NavigationAlertPrefs::class.java) as NavigationAlertPrefs
        prefs.preferences.edit().putBoolean(NavigationAlertSetting.ALL_ALERTS.getSettingKey(), false).commit()
        assertFalse(leaveTheTrail())
    }
}
