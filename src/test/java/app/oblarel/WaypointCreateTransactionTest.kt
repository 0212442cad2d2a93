package app.oblarel

import com.veldanix.wikilocandroid.TestSession
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import app.recording.LocationRecorder
import app.recording.RecordingManager
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** A waypoint and a photo waypoint saved on the trail being recorded, at the last fix. */
@RunWith(RobolectricTestRunner::class)
class WaypointCreateTransactionTest {

    @Before
    fun setUp() {
        TestSession.startServerAndFreshRecorder()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    @Test
    fun waypointAndPhotoAreAddedToTheRecordingTrailAtTheLastFix() {
        val manager = RecordingManager.getInstance()
        manager.startRecording(1)
        LocationRecorder.INSTANCE.onLocationReceived(Location("gps").apply {
            latitude = 41.5; longitude = 2.25; altitude = 300.0; accuracy = 4f; speed = 1f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        shadowOf(Looper.getMainLooper()).idle()

        val realm = manager.realm!!
        val plain = WaypointCreateTransaction(null)
        realm.executeTransaction(plain)
        val withPhoto = WaypointCreateTransaction("content://photos/1.jpg")
        realm.executeTransaction(withPhoto)

        val waypoints = manager.trail!!.waypoints
        assertEquals(listOf(plain.result, withPhoto.result), waypoints.toList())
        assertEquals(90, plain.result.type)
        assertEquals(0, plain.result.photos.size)
        assertEquals(36, withPhoto.result.type)
        assertEquals("content://photos/1.jpg", withPhoto.result.photos[0]!!.url)
        // the waypoint and its photo stand at the last fix
        assertEquals(41.5, plain.result.location.latitude, 1e-6)
        assertEquals(2.25, withPhoto.result.photos[0]!!.location.longitude, 1e-6)
        // ids are unique
        assertNotEquals(plain.result.id, withPhoto.result.id)
        manager.stopRecording(true)
    }
}
