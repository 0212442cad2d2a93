package app.misc

import android.os.Handler
import android.os.Looper

import kotlin.math.min
import kotlin.math.pow

class ExponentialBackoff(looper: Looper, private val task: Runnable) {

    private val initialDelay = 1_000L
    private val maxDelay = 60_000L
    private val multiplier = 1.55
    private val handler = Handler(looper)
    var delayMillis = 0L
    var attempt = 0

    /**
     * Cancels any pending run, and the next scheduleNext starts again at the initial delay.
     */
    fun reset() {
        attempt = 0
        handler.removeCallbacks(task)
    }

    /**
     * For example, attempt 0 waits 500–1000 ms and attempt 3 has a base of 3723 ms. From attempt
     * 10 the base is capped at 60 s.
     */
    fun scheduleNext() {
        // Grows the initial delay by multiplier^attempt, capped at maxDelay.
        val exponentialDelay = min(maxDelay, (initialDelay * multiplier.pow(attempt.toDouble())).toLong())
        attempt++

        // Randomizes the delay to between half and all of exponentialDelay.
        delayMillis = (((1.0 + (Math.random())) / 2) * exponentialDelay).toLong()

        // Keeps at most one run queued.
        handler.removeCallbacks(task)
        handler.postDelayed(task, delayMillis)
    }
}
