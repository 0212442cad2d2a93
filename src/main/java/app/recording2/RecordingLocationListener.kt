/*
 * Receives location fixes from the platform, logs each one to GpsLog and feeds the recorder.
 * One-shot fixes arrive through onLocation and go to the single-update relay. Streamed fixes
 * arrive through onLocationChanged and must pass a duplicate-time and fused-provider filter. They
 * then get the latest satellite info stamped into their extras and reach LocationRecorder, the
 * main-thread callback and the active sensor sampler, in that order. lastLocation and updateCount
 * are the only state kept between calls.
 */
package app.recording2

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import errors.ErrorLogger
import app.location2.LocationConsumer
import app.recording.GpsLog
import app.recording.LocationRecorder
import app.recording3.SensorRecorder
import com.jakewharton.rxrelay2.BehaviorRelay
import com.veldanix.wikilocandroid.recording.service.LocationService
import java.util.concurrent.atomic.AtomicInteger
import sensors.LocationMeasure

/**
 * Listener that receives location updates.
 *
 * Logs each fix and forwards accepted locations to [LocationRecorder] and to the
 * sampler of the current [SensorRecorder].
 *
 * @param recordingState
 *   The current [SensorRecorder] (or null).
 * @param errorHandler
 *   Error logging collaborator.
 * @param shouldPost
 *   Checked after each accepted fix; true posts a task to the main thread.
 */
internal class RecordingLocationListener(
    var recordingState: SensorRecorder?,
    var errorHandler: ErrorLogger?,
    var shouldPost: (() -> Boolean)?,
    var configProvider: (() -> Unit)?,
    var satelliteSource: BehaviorRelay<SatelliteInfo>?
) : LocationConsumer {
    /**
     * Last location accepted, used to drop a fix whose timestamp matches the previous one.
     */
    private var lastLocation: Location? = null
    /**
     * Numbers streamed fixes in the log; one-shot fixes do not advance it.
     */
    private val updateCount = AtomicInteger()

    override fun onLocation(location: Location?) {
        if (location != null) {
            logLocation(location, true)
            LocationRecorder.INSTANCE.singleUpdateRelay.accept(
                LocationRecorder.INSTANCE.toRecordedLocation(location)
            )
            // While a recording session exists, a one-shot fix only reaches the relay and not the
            // recorder; these fixes also skip the duplicate-time check.
            if (LocationRecorder.INSTANCE.recordingSession == null) {
                LocationRecorder.INSTANCE.onLocationReceived(location)
            }
        }
    }

    fun logLocation(location: Location, singleFix: Boolean) {
        // For the third streamed fix, count is 3 and the tag reads like ls.gps.raw.3.loc; one-shot
        // fixes are tagged single instead.
        val count = if (singleFix) -1 else updateCount.incrementAndGet()
        // These accuracy getters exist from API 26, so older devices log 0 for all three.
        val vAcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.verticalAccuracyMeters else 0
        val spdAcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.speedAccuracyMetersPerSecond else 0
        val brgAcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.bearingAccuracyDegrees else 0
        GpsLog.log(
            "ls." + location.provider + ".raw." + (if (singleFix) "single" else count.toString()) + ".loc," +
                    "(" +
                    "lat=" + location.latitude +
                    ",lng=" + location.longitude +
                    ",hAcc=" + location.accuracy +
                    ",ts=" + location.time +
                    ",alt=" + location.altitude +
                    ",vel=" + location.speed +
                    ",bear=" + location.bearing +
                    ",vAcc=" + vAcc +
                    ",sAcc=" + spdAcc +
                    ",bAcc=" + brgAcc +
                    ",bundle=" + location.extras +
                    ")"
        )
    }

    /**
     * Drops fixes with a repeated timestamp and fused fixes not backed by GPS, then forwards
     * the location to the recorder and the sensor sampler.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            // Only consulted for the fused provider: below API 26 any fix without the
            // noGPSLocation extra counts, and from API 26 it also needs a vertical accuracy.
            val useLocation = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || location.hasVerticalAccuracy()) &&
                location.extras?.getParcelable<Parcelable>("noGPSLocation") == null

            // Example: of two gps fixes with equal time only the first is kept, and a fused fix
            // lacking vertical accuracy on API 26+ is dropped whatever its time.
            if ((lastLocation == null || location.time != lastLocation!!.time) && (location.provider != "fused" || useLocation)) {
                lastLocation = location
                satelliteSource?.value?.let {
                    if (location.extras == null) {
                        // Mutates the incoming Location, so the stamped satellite info travels
                        // with it to the recorder and the sampler.
                        location.extras = Bundle()
                    }
                    location.extras!!.putParcelable("satelliteInfo", it)
                }

                logLocation(location, false)
                LocationService.lastFixNanos.accept(location.elapsedRealtimeNanos)
                LocationRecorder.INSTANCE.onLocationReceived(location)
                try {
                    // Errors here are reported rather than thrown, so the sampler step below still
                    // runs.
                    if (shouldPost?.invoke() == true) {
                        Handler(Looper.getMainLooper()).post { configProvider?.invoke() }
                    }
                } catch (e: Exception) {
                    errorHandler?.report(e)
                }
                try {
                    val state = recordingState
                    if (state != null && state.recording) {
                        val sampler = state.sampler
                        sampler?.addMeasure(LocationMeasure(location, sampler))
                    }
                } catch (e: Exception) {
                    errorHandler?.report(e)
                }
            }
        }
    }
}
