/*
 * Groups a recording's collaborators with its bookkeeping. That covers the start time on both the
 * wall and elapsed-realtime clocks, an atomically updated latest timestamp, start and end battery
 * metrics, and its own LocationFilter.
 */
package app.recording

import altitude.AltitudeTracker
import analytics.TrackingLogger
import android.os.SystemClock
import app.log.Logger2
import battery.BatteryMetrics
import battery.BatteryReader
import pipeline.RecordingPipeline
import java.util.concurrent.atomic.AtomicLong

class RecordingSession(
    @JvmField val locationSource: RecordingPipeline,
    @JvmField val reporter: Logger2,
    @JvmField val batteryReader: BatteryReader,
    @JvmField val analytics: TrackingLogger,
    @JvmField val altimetryCalibrator: AltitudeTracker
) {
    @JvmField
    var active: Boolean = false
    @JvmField
    val startTimeMillis: Long = System.currentTimeMillis()
    @JvmField
    val startNanos: Long = SystemClock.elapsedRealtimeNanos()

    @JvmField
    val lastNanos: AtomicLong = AtomicLong(SystemClock.elapsedRealtimeNanos())

    @JvmField
    var startBattery: BatteryMetrics = BatteryMetrics.ZERO
    /**
     * Starts as the same ZERO object; assigning startBattery later does not change it.
     */
    @JvmField
    var endBattery: BatteryMetrics = startBattery

    @JvmField
    val locationFilter: LocationFilter = LocationFilter()
}
