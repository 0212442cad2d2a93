package app.location.filter

import android.location.Location
import app.spike.SpikeFilterDiagnostic
import lg.RejectReason
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recording's spike filters, chained as RecordingManager chains them (accuracy, then radius). */
@RunWith(RobolectricTestRunner::class)
class SpikeFilterChainTest {

    private val seen = mutableListOf<List<RejectReason?>>()
    private val chain = AccuracyFilter().also {
        it.setNext(RadiusFilter())
        it.setNext(CallbackFilter { _, diagnostics -> seen.add(diagnostics.map { d -> d.cause }) })
    }

    private fun send(metresNorth: Double, seconds: Long, accuracy: Float = 5f): List<RejectReason?> {
        val location = Location("gps").apply {
            latitude = 41.0 + metresNorth / 111_195.0
            longitude = 2.0
            time = seconds * 1000
            this.accuracy = accuracy
        }
        chain.process(location, ArrayList<SpikeFilterDiagnostic>())
        return seen.last()
    }

    @Test
    fun inaccurateFixesAreFlaggedAndSkipTheRadiusCheck() {
        assertEquals(listOf(RejectReason.LOW_ACCURACY), send(0.0, 0, accuracy = 80f))
        // the radius filter saw nothing: a far first point is still its first point
        assertEquals(emptyList<RejectReason?>(), send(5_000.0, 1))
    }

    @Test
    fun jumpsBeyondTheRadiusAreRejectedAndLeaveARedZone() {
        assertEquals(emptyList<RejectReason?>(), send(0.0, 0))
        assertEquals(emptyList<RejectReason?>(), send(30.0, 10))
        // 500 m from the last accepted point is beyond the radius (45 m), and more than twice the
        // grown radius, so the point becomes a red zone of 50 m
        assertEquals(listOf(RejectReason.EXCEEDS_MAX_RADIUS), send(530.0, 11))
        assertEquals(listOf(RejectReason.POSITION_IN_RED_ZONE), send(510.0, 12))
        // back near the last accepted point, outside the red zone: accepted again
        assertEquals(emptyList<RejectReason?>(), send(50.0, 13))
    }
}
