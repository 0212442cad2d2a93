/*
 * Holds per-session filter state: fix and update times on the elapsed-realtime clock, the previous
 * location, sample counters and a smoothing factor. It also holds a BehaviorSubject for the
 * enabled state, which starts false and replays its latest value.
 */
package app.recording

import android.location.Location
import android.os.SystemClock
import io.reactivex.rxjava3.subjects.BehaviorSubject

class LocationFilter {
    @JvmField
    var lastUpdate = SystemClock.elapsedRealtime()
    @JvmField
    var previousLocation: Location? = null
    @JvmField
    var hasFix = false
    @JvmField
    var minAccuracy = 10f
    @JvmField
    var lastFixTime: Long = SystemClock.elapsedRealtime()
    @JvmField
    val maxSamples = 4
    @JvmField
    var sampleCount: Int = 0

    @JvmField
    val smoothingFactor: Double = 0.2
    @JvmField
    var currentSmoothing: Double = smoothingFactor
    @JvmField
    val enabledState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Copies only the provider, coordinates, accuracy and elapsed-realtime nanos; altitude, speed,
     * bearing and wall-clock time stay unset.
     */
    fun copyLocation(location: Location): Location {
        val copy = Location(location.getProvider())
        copy.setLatitude(location.getLatitude())
        copy.setLongitude(location.getLongitude())
        copy.setAccuracy(location.getAccuracy())
        copy.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos())
        return copy
    }
}
