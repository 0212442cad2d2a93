package app.recording

import android.location.Location
import android.os.SystemClock
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class LocationFilter {
    private var lastUpdate = SystemClock.elapsedRealtime()
    private var lastLocation: Location? = null
    private var hasFix = false
    private var minAccuracy = 10f
    private var lastFixTime: Long = SystemClock.elapsedRealtime()
    private val maxSamples = 4
    private var sampleCount: Int = 0

    private val smoothingFactor: Double = 0.2
    private var currentSmoothing: Double = smoothingFactor
    /**
     * Replays false to new subscribers until another value is pushed.
     */
    private val enabledState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Only provider, latitude, longitude, accuracy and elapsed-realtime nanos are copied.
     * Altitude, speed, bearing and time stay unset.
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
