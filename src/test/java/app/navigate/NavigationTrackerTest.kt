package app.navigate

import com.veldanix.wikilocandroid.TestSession
import android.os.Looper
import android.os.SystemClock
import app.recording.LocationRecorder
import app.recording.RecordingManager
import app.recording.RecordingMessage
import com.veldanix.dtomobile.WlLocation
import com.veldanix.wikilocandroid.data.model.NavigateTrail
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.view.maps.MapControl
import geo.GeoPoint
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Following a stored trail while recording: entering it, leaving it, losing it, coming back. */
@RunWith(RobolectricTestRunner::class)
class NavigationTrackerTest {

    @Before
    fun setUp() {
        TestSession.startServerAndFreshRecorder()
        NavigationTracker.instance = null
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    private val metre = 1.0 / 111_195.0

    /** An open trail 1 km due north from (41, 2), a point every 50 m. */
    private fun storeTrail(realm: Realm) {
        val trail = TrailDb()
        trail.setUuid("nav-1")
        // a downloaded trail has its server id (id 0 is the trail being recorded)
        trail.setId(4711)
        realm.executeTransaction { r ->
            val managed = r.copyToRealmOrUpdate(trail)
            for (i in 0..20) {
                managed.addLocation(r, WlLocation(41.0 + i * 50 * metre, 2.0, 100.0, 1_000_000L + i * 30_000L), true)
            }
        }
        NavigateTrailCreator("nav-1", MapControl.TrailStyle.values()[0]).accept(realm)
    }

    private fun walk(north: Double, east: Double) {
        val point = GeoPoint(41.0 + north * metre, 2.0 + east * metre / 0.7547, 100.0, System.currentTimeMillis(),
            SystemClock.elapsedRealtimeNanos(), 1.2f, 4f, 3f, 0, true, true, false, null)
        LocationRecorder.INSTANCE.locationRelay.accept(point)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun enteringLeavingAndLosingTheFollowedTrail() {
        val realm = Realm.getDefaultInstance()
        storeTrail(realm)
        assertEquals(1, realm.where(NavigateTrail::class.java).findAll().size)

        val manager = RecordingManager.getInstance()
        val tracker = NavigationTracker.getInstance()
        val statuses = mutableListOf<RecordingMessage>()
        tracker.observeState().subscribe { statuses.add(it.status) }
        manager.startRecording(1)
        shadowOf(Looper.getMainLooper()).idle()

        walk(5.0, 2.0)
        assertEquals(RecordingMessage.enter, tracker.currentState().status)
        assertEquals("nav-1", tracker.currentState().trail.uuid)
        walk(60.0, 3.0)
        walk(120.0, 2.0)
        assertTrue(tracker.currentState().nearTrail)
        // 60 m to the side: away from the trail, still matched to it
        walk(170.0, 60.0)
        assertEquals(RecordingMessage.away, tracker.currentState().status)
        // 1 km away: the trail is lost
        walk(170.0, 1000.0)
        assertEquals(RecordingMessage.loseTrail, tracker.currentState().status)
        // back on the trail further on: found again among the followed trails
        walk(220.0, 1.0)
        assertEquals(RecordingMessage.enter, tracker.currentState().status)
        assertEquals(listOf(RecordingMessage.nothing, RecordingMessage.enter, RecordingMessage.away,
            RecordingMessage.loseTrail, RecordingMessage.enter), statuses.filterIndexed { i, s -> i == 0 || statuses[i - 1] != s })

        // paused: locations are not matched; stopped: the state is cleared
        manager.pause()
        val before = tracker.currentState()
        walk(170.0, 1000.0)
        assertTrue(before === tracker.currentState())
        manager.stopRecording(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, tracker.currentState().trail)
        realm.close()
    }

    @Test
    fun enteringNearTheEndOfAnOpenTrailFollowsItBackwards() {
        val realm = Realm.getDefaultInstance()
        storeTrail(realm)
        val tracker = NavigationTracker.getInstance()
        RecordingManager.getInstance().startRecording(1)
        shadowOf(Looper.getMainLooper()).idle()

        walk(990.0, 2.0)
        val state = tracker.currentState()
        assertEquals(RecordingMessage.enterBackwards, state.status)
        assertTrue(state.followingBackwards)
        // the entry point and direction are stored on the followed trail
        val followed = realm.where(NavigateTrail::class.java).equalTo("uuid", "nav-1").findFirst()!!
        assertEquals(19, followed.firstFollowedIndex)
        assertEquals(-1, followed.lastFollowingDirection)
        RecordingManager.getInstance().stopRecording(false)
        realm.close()
    }
}
