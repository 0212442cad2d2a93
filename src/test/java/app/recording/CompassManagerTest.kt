package app.recording

import android.os.Looper
import geo.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Compass: without compass sensors the heading comes from the bearing between GPS fixes. */
@RunWith(RobolectricTestRunner::class)
class CompassManagerTest {

    private val metre = 1.0 / 111_195.0

    private fun fix(north: Double, east: Double, speed: Float = 2f, accepted: Boolean = true) {
        val point = GeoPoint(41.0 + north * metre, 2.0 + east * metre / 0.7547, 100.0, System.currentTimeMillis(),
            0L, speed, 5f, 3f, 45, true, true, true, null)
        point.accepted = accepted
        LocationRecorder.INSTANCE.locationRelay.accept(point)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Within a degree: bearings are cut to whole degrees. */
    private fun near(expected: Int, actual: Int) =
        assertEquals(0.0, (((actual - expected) % 360 + 540) % 360 - 180).toDouble(), 1.0)

    @Test
    fun headingFollowsTheBearingBetweenFixes() {
        // the first fix is the one the new compass sees first
        fix(0.0, 0.0)
        CompassManager.instance = null
        val compass = CompassManager.getInstance()
        shadowOf(Looper.getMainLooper()).idle()
        // the first fix gives its own bearing
        assertEquals(45, compass.lastDirection)
        // 50 m east: due east
        fix(0.0, 50.0)
        near(90, compass.lastDirection)
        // standing still (a second fix on the same spot): the last heading is kept
        fix(0.0, 50.0)
        near(90, compass.lastDirection)
        // a fix that was not accepted is smoothed (90 towards 0 by 0.6) and does not move the stored fix
        fix(50.0, 50.0, accepted = false)
        near(36, compass.lastDirection)
        // an accepted fix: the plain bearing from the stored fix (still 50 m east), due north
        fix(100.0, 50.0)
        near(0, compass.lastDirection)
        // too slow for a GPS bearing: no direction (1000)
        fix(150.0, 50.0, speed = 0.5f)
        assertEquals(1000, compass.lastDirection)
    }
}
