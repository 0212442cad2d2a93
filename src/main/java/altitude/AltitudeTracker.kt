/*
 * Gathers barometer-based altitude samples along a track and reports their median altitude and
 * mean vertical accuracy. Each onLocationUpdate passes the GPS altitude to
 * AltitudeCalibrationManager. Once running is set and a calibration exists, it appends a sample
 * with the calibrated sea-level altitude and the distance from the previous fix. The sample window
 * is trimmed from the front while the summed distances exceed 30, so the statistics cover only
 * recent ground. Every update is then logged to ElevationLog under an increasing update number.
 */
package altitude

import android.location.Location
import android.os.Build
import geo.GeoUtils
import app.recording.ElevationLog
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class AltitudeTracker {

    var lastLocation: Location? = null

    /**
     * Sliding window, oldest first, so trimming removes the earliest fixes.
     */
    val altitudeSamples: ArrayDeque<AltitudeData> = ArrayDeque()
    val updateCount: AtomicInteger = AtomicInteger()
    val running: AtomicBoolean = AtomicBoolean(false)

    fun addSample(location: Location, altitude: Double) {
        // Trimming runs before the new sample is added and always keeps at least one sample. After
        // the append, the sum can exceed 30 by the new distance until the next call.
        while (getDistanceDeviation() > 30.0 && altitudeSamples.size > 1) {
            altitudeSamples.removeFirst()
        }

        val distanceToNextLocation = GeoUtils.distanceBetweenLocations(location, lastLocation)
        // verticalAccuracyMeters exists only from Android O, so earlier devices record 0.
        val verticalAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.verticalAccuracyMeters.toDouble()
        } else 0.0
        altitudeSamples.addLast(AltitudeData(altitude, verticalAccuracy, distanceToNextLocation))
        lastLocation = location
    }

    internal class AltitudeComparator<T> : Comparator<AltitudeData> {
        override fun compare(o1: AltitudeData, o2: AltitudeData): Int {
            return compareValues(o1.altitude, o2.altitude)
        }
    }

    /**
     * Aggregate of the distances between consecutive fixes; old samples are dropped while it exceeds 30.
     */
    fun getDistanceDeviation(): Double {
        // Adds up the per-sample distances across the whole window.
        return altitudeSamples.map { it.distanceToNextLocation }.sum()
    }


    /**
     * Mean vertical accuracy of the collected samples.
     */
    val averageVerticalAccuracy: Double
        get() {
            // Returns 0 when the barometer is not ready or the window is empty.
            if (isBarometerReady && !altitudeSamples.isEmpty()) {
                var sum = 0.0
                for (sample in altitudeSamples) sum += sample.verticalAccuracyMeters
                return sum / altitudeSamples.size
            }
            return 0.0
        }


    fun getMedianAltitude(): Double {
        return if (isBarometerReady && !altitudeSamples.isEmpty()) {
            // For 4 samples, middle is 2, so indices 1 and 2 are averaged. For 5 samples, index 2
            // is returned directly.
            val middle = altitudeSamples.size / 2
            val values = altitudeSamples.sortedWith(
                AltitudeComparator<AltitudeData>()
            )
            // if number of samples is even we should average the two in the middle to find the Median
            if (altitudeSamples.size % 2 == 0) (values[middle - 1].altitude + values[middle].altitude) / 2 else values[middle].altitude
        } else Double.MIN_VALUE
    }

    val isBarometerReady: Boolean
        get() = running.get() && AltitudeCalibrationManager.INSTANCE.isAnyCalibrated()

    fun onLocationUpdate(location: Location) {
        AltitudeCalibrationManager.INSTANCE.updateGpsAltitude(location.altitude)

        if (isBarometerReady) {
            // Clamps the sea-level altitude to a floor of -418, so a reading of -500 is stored as
            // -418.
            if (AltitudeCalibrationManager.INSTANCE.barometerSensor.calibrationSwitch) addSample(location, max(AltitudeCalibrationManager.INSTANCE.getSeaLevelAltitude(), -418.0))
            else addSample(location, max(AltitudeCalibrationManager.INSTANCE.getSeaLevelAltitude(), -418.0))
        }
        // The incremented count is the shared prefix for all log lines of this update.
        updateCount.incrementAndGet()

        ElevationLog.log("p." + updateCount.get() + ".ir," + isBarometerReady)
        ElevationLog.log("p." + updateCount.get() + ".mae.ma," + getMedianAltitude())
        ElevationLog.log("p." + updateCount.get() + ".mae.mva," + averageVerticalAccuracy)
        ElevationLog.log("p." + updateCount.get() + ".bad,(d=" + getDistanceDeviation() + ",s=" + altitudeSamples.size + ")")
        ElevationLog.log(
            "p." + updateCount.get() + ".bad.l,(a=" + altitudeSamples.lastOrNull()?.altitude + ",va=" + altitudeSamples.lastOrNull()
                ?.verticalAccuracyMeters + ",d=" + altitudeSamples.lastOrNull()?.distanceToNextLocation + ")"
        )
        ElevationLog.log("p." + updateCount.get() + ".l,(lat=" + location.latitude + ",lng=" + location.longitude + ",a=" + location.altitude + ")")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ElevationLog.log("p." + updateCount.get() + ".l.va," + location.verticalAccuracyMeters)
        }
    }
}
