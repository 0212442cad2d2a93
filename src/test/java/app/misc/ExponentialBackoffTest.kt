package app.misc

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Retries of the billing connection wait by these rules (BillingClientRxAdapter). */
@RunWith(RobolectricTestRunner::class)
class ExponentialBackoffTest {

    @Test
    fun runsOnceAfterTheDelayAndResetCancels() {
        var runs = 0
        val backoff = ExponentialBackoff(Looper.getMainLooper(), Runnable { runs++ })
        backoff.scheduleNext()
        assertTrue(backoff.delayMillis in 500L..1_000L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(backoff.delayMillis))
        assertEquals(1, runs)

        repeat(12) { backoff.scheduleNext() }
        assertTrue(backoff.delayMillis in 30_000L..60_000L)
        backoff.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertEquals(1, runs)
    }
}
