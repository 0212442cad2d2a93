/*
 * Recording analytics events pass their event name straight through, and each subclass assigns a
 * new params bundle that holds only its own values, with no shared base fields.
 */
package analytics.events

import android.os.Bundle
import app.analytics.BaseAnalyticsEvent

abstract class RecordingEvent(eventName: String) : BaseAnalyticsEvent(eventName) {

    class RecordingStraightLineEvent(straightLineLength: Double) :
        RecordingEvent("recording_straight_line") {
        init {
            params = Bundle().apply {
                putDouble("straight_line_length", straightLineLength)
            }
        }
    }

    class RecordingAbnormalExitEvent(reason: Int) : RecordingEvent("recording_abnormal_app_exit") {
        init {
            params = Bundle().apply {
                putInt("reason", reason)
            }
        }
    }

    /**
     * Carries the raw deltas over a recording period exactly as the caller gives them; the units
     * follow the parameter names, and no conversion happens here.
     */
    class RecordingPerfMetricsEvent(
        deltaBatteryLevelPct: Float,
        deltaElapsedMillis: Long,
        deltaMicroampereHours: Int,
        deltaNanowattHours: Long
    ) : RecordingEvent("recording_perf_metrics") {
        init {
            params = Bundle().apply {
                putFloat("delta_battery_level_pct", deltaBatteryLevelPct)
                putLong("delta_elapsed_millis", deltaElapsedMillis)
                putInt("delta_microampere_hours", deltaMicroampereHours)
                putLong("delta_nanowatt_hours", deltaNanowattHours)
            }
        }
    }
}
