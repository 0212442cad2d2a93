package app.recording

import android.os.SystemClock
import app.analytics.AnalyticsTracker
import battery.BatteryMetrics
import app.battery.BatteryMetricsProvider
import app.events.EventSink
import app.geo.LocationProvider
import app.track.TrailRecorder
import java.util.concurrent.atomic.AtomicLong

class RecordingSession(
    private val recorder: TrailRecorder,
    private val locationSource: LocationProvider,
    private val batteryMetricsCollector: BatteryMetricsProvider,
    private val analytics: AnalyticsTracker,
    private val eventSink: EventSink
) {
    private var finished: Boolean = false
    private val startTimeMillis: Long = System.currentTimeMillis()
    /**
     * This is a monotonic clock, unaffected by wall-clock changes, unlike startTimeMillis, which
     * can jump.
     */
    private val startNanos: Long = SystemClock.elapsedRealtimeNanos()

    private val lastNanos: AtomicLong = AtomicLong(SystemClock.elapsedRealtimeNanos())

    /**
     * Both start at ZERO and stay equal until a battery reading replaces them.
     */
    private var lastBattery: BatteryMetrics = BatteryMetrics.ZERO
    private var latestBattery: BatteryMetrics = lastBattery

    private val locationFilter: LocationFilter = LocationFilter()
}
