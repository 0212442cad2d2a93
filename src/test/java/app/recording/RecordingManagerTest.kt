package app.recording

import com.veldanix.wikilocandroid.TestSession
import android.app.NotificationManager
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.recording.service.LocationService
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recordingstats.CurrentSpeedMapper
import recordingstats.DistanceValueMapper
import recordingstats.MovingTimeMapper
import stubserver.StubServer
import viewmodel.RecordingAlertManager
import java.time.Duration

/** A recording started, fed GPS fixes, paused, resumed and stopped through the app's manager. */
@RunWith(RobolectricTestRunner::class)
class RecordingManagerTest {

    @Before
    fun setUp() {
        TestSession.startServerAndFreshRecorder()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private fun fix(metresNorth: Double, accuracy: Float = 5f) {
        LocationRecorder.INSTANCE.onLocationReceived(Location("gps").apply {
            latitude = 41.0 + metresNorth / 111_195.0
            longitude = 2.0
            altitude = 100.0
            speed = 1.5f
            this.accuracy = accuracy
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun startRecordPauseResumeStop() {
        val manager = RecordingManager.getInstance()
        assertFalse(manager.isRecording())
        // the position is known before the start (the recorder replays it to the new recording)
        fix(0.0); later(10)
        manager.startRecording(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RecordingManager.RecordingState.recording, manager.getState())
        assertTrue(manager.isRecording())
        // the location service is asked to record
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        // the ongoing recording notification is up while recording, and goes on stop
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(10))

        for (i in 1..5) fix(i * 20.0).also { later(10) }
        val trail = manager.trail!!
        assertEquals(6, trail.lazyCoordinates()!!.size)
        assertEquals(100.0, trail.distance, 0.5)

        manager.pause()
        assertEquals(RecordingManager.RecordingState.paused, manager.getState())
        assertTrue(manager.isRecording())
        manager.resume()
        assertEquals(RecordingManager.RecordingState.recording, manager.getState())

        val uuid = trail.uuid
        manager.stopRecording(true)
        assertEquals(RecordingManager.RecordingState.stopped, manager.getState())
        assertFalse(manager.isRecording())
        assertNull(manager.trail)
        assertNull(notifications.getNotification(10))
        Realm.getDefaultInstance().use { realm ->
            assertNull(realm.where(TrailDb::class.java).equalTo("uuid", uuid).findFirst())
        }
    }

    @Test
    fun pausedTimeAndFixesAreNotCountedAndMovingWhilePausedIsAlerted() {
        val manager = RecordingManager.getInstance()
        fix(0.0); later(10)
        manager.startRecording(1)
        later(1); fix(15.0); later(10); fix(30.0)
        val trail = manager.trail!!
        // stats read the recording: 30 m, and current speed per hour only while recording
        assertEquals(30f, DistanceValueMapper().apply(Unit) as Float, 0.1f)
        assertEquals(1.5f * 3600, (CurrentSpeedMapper().apply(LocationRecorder.getLastFix(), RecordingManager.RecordingState.recording) as Number).toFloat(), 0.01f)
        assertEquals(0f, CurrentSpeedMapper().apply(LocationRecorder.getLastFix(), RecordingManager.RecordingState.paused))

        manager.pause()
        val alerts = RecordingAlertManager.getInstance()
        // walking on while paused, 30 m each 10 s
        val walk = { metres: Double -> later(10); fix(metres) }
        walk(60.0)
        // the time up to the first fix after pausing is counted, none after it
        val movingTime = MovingTimeMapper().apply(Unit)
        walk(90.0); walk(120.0)
        assertEquals(3, trail.lazyCoordinates()!!.size)
        assertEquals(movingTime, MovingTimeMapper().apply(Unit))
        // within 100 m of the last recorded point: no alert; beyond: moving while paused
        assertFalse(alerts.currentType() == RecordingMessage.movingWhilePaused)
        walk(150.0)
        assertEquals(RecordingMessage.movingWhilePaused, alerts.currentType())
        // it stays between 60 and 100 m, and goes when back within 60 m
        walk(120.0); walk(90.0)
        assertEquals(RecordingMessage.movingWhilePaused, alerts.currentType())
        walk(60.0)
        assertFalse(alerts.currentType() == RecordingMessage.movingWhilePaused)
        walk(90.0); walk(120.0); walk(150.0)
        assertEquals(RecordingMessage.movingWhilePaused, alerts.currentType())
        // resuming dismisses it, and recording goes on from the next fix
        manager.resume()
        assertFalse(alerts.currentType() == RecordingMessage.movingWhilePaused)
        walk(180.0)
        assertEquals(4, trail.lazyCoordinates()!!.size)
        manager.stopRecording(true)
    }

    @Test
    fun aRecordingIsRestoredFromTheStoredStateAfterTheProcessRestarts() {
        fix(0.0); later(10)
        val first = RecordingManager.getInstance()
        first.startRecording(1)
        later(10); fix(20.0)
        val uuid = first.trail!!.uuid
        // the process dies: its session and subscriptions go with it
        LocationRecorder.INSTANCE.stopRecordingSession()
        first.subscriptions!!.dispose()
        first.timerSubscription!!.dispose()

        // a new process: the manager comes back recording, from preferences, with no trail yet
        RecordingManager.instance = null
        val restored = RecordingManager.getInstance()
        assertEquals(RecordingManager.RecordingState.recording, restored.getState())
        assertNull(restored.trail)
        restored.restoreRecording()
        assertEquals(uuid, restored.trail!!.uuid)
        assertEquals(2, restored.trail!!.lazyCoordinates()!!.size)
        val metresNorth = { restored.trail!!.lazyCoordinates()!!.map { Math.round((it.latitude - 41.0) * 111_195.0) }.distinct() }
        // the last fix is recent: it still counts as the current position
        assertFalse(restored.locationStale)
        later(10); fix(40.0)
        // recording goes on into the same trail (the new session first gets the last known fix again)
        assertEquals(listOf(0L, 20L, 40L), metresNorth())
        restored.stopRecording(true)
        assertFalse(restored.isRecording())
    }
}
