/*
 * Forwards one usable fix to a LocationConsumer and then unregisters this adapter from the
 * LocationManager. The first callback is skipped. A later fix passes if it reports no accuracy or
 * accuracy within 200, and if it is at most 300 s old on the elapsed-realtime clock.
 */
package app.recording

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import app.location2.LocationCallbackAdapter
import app.location2.LocationConsumer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.atomic.AtomicInteger

class LocationListenerAdapter(
    private val locationCallback: LocationConsumer
): LocationCallbackAdapter(), KoinComponent {

    /**
     * Resolved from Koin on first use, which is the first accepted fix.
     */
    private val locationManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        get<LocationManager>()
    }

    /**
     * getAndIncrement is atomic, so exactly one call sees zero even when calls overlap.
     */
    private val fixCount: AtomicInteger = AtomicInteger()

    override fun handleLocation(location: Location) {
        // The first event is dropped; only the following ones are used.
        if (fixCount.getAndIncrement() == 0) {
            return
        }
        val hasAccuracy = location.hasAccuracy()
        if ((!hasAccuracy) || (location.accuracy <= 200.0f)) {
            val nanoTime = SystemClock.elapsedRealtimeNanos()
            val locTime = location.elapsedRealtimeNanos
            val ageNanos = nanoTime - locTime
            // 300,000,000,000 ns is 300 s. A fix 240 s old passes; one 360 s old is ignored and
            // updates keep coming.
            if (ageNanos <= 300000000000L) {
                GpsLog.log(
                    "ffll.fix," +
                        location.provider + "," +
                        location.latitude + "," +
                        location.longitude + "," +
                        location.altitude + "," +
                        location.time + "," +
                        location.speed + "," +
                        location.accuracy
                )
                locationCallback.onLocationChanged(location)
                locationManager.removeUpdates(this)
            }
        }
    }
}
