package altitude

import app.feedback.AdaptiveController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recorder's smoother rejects steep altitude jumps and widens its tolerance after rejections. */
@RunWith(RobolectricTestRunner::class)
class AltitudeSmootherTest {

    private val metre = 1.0 / 111_195.0
    private val smoother = AltitudeSmoother()

    private fun at(metresNorth: Double, altitude: Double): Double? {
        smoother.update(41.0 + metresNorth * metre, 2.0, altitude)
        return smoother.acceptedPoint3
    }

    @Test
    fun steepJumpsAreRejectedUntilTheSlopeFromTheLastAcceptedPointIsGentle() {
        assertEquals(100.0, at(0.0, 100.0)!!, 0.0)
        // 30 m up over 10 m: too steep against both references
        assertEquals(100.0, at(10.0, 130.0)!!, 0.0)
        assertEquals(1, smoother.rejectedCount)
        // level with the previous point but still 30 m over 20 m from the accepted one
        assertEquals(100.0, at(20.0, 130.0)!!, 0.0)
        assertEquals(2, smoother.rejectedCount)
        // 31 m over 30 m is under 55 degrees: accepted, and the count is reset
        assertEquals(131.0, at(30.0, 131.0)!!, 0.0)
        assertEquals(0, smoother.rejectedCount)
        // a small change is accepted however short the distance
        assertEquals(136.0, at(31.0, 136.0)!!, 0.0)
    }

    @Test
    fun toleranceGrowsWithConsecutiveRejections() {
        at(0.0, 100.0)
        at(1.0, 160.0)    // steep against both: rejected
        at(2.0, 160.0)    // 60 m over 2 m from the accepted point: rejected
        at(3.0, 112.0)    // 48 m drop over 1 m from the previous point: rejected
        assertEquals(3, smoother.rejectedCount)
        // 12 m over 4 m is steep, but after 3 rejections the tolerance is log2(5) * 7 = 16.3 m
        assertEquals(112.0, at(4.0, 112.0)!!, 0.0)
        assertEquals(0, smoother.rejectedCount)
    }

    @Test
    fun aLastingShiftOfTheAltitudeSourceIsSkippedOnceAndTheClimbAfterItStillCounts() {
        val totals = AdaptiveController(null)
        // a 200 m jump is rejected; the readings after it climb 15 m each
        listOf(100.0, 300.0, 315.0, 330.0).forEach { totals.update(it) }
        assertEquals(30.0, totals.getPositiveAccumulator(), 0.0)
    }
}
