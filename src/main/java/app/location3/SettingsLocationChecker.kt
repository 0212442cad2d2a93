package app.location3

import android.app.Activity
import app.callbacks2.CallbackDispatcher
import app.logging.ErrorLogger
import app.mappers.ValueMapper
import app.recording.RecordingManager
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.veldanix.wikilocandroid.recording.service.LocationService
import ei.b_2
import ei.u_2

/**
 * Asks the Play services settings client whether location settings satisfy a request built for the
 * use case.
 */
class SettingsLocationChecker(val activity: Activity, val exceptionLogger: ErrorLogger) : LocationChecker {

    override fun observeEnabled(useCase: LocationUseCase): u_2<Boolean> {
        val enableRequest = buildEnableRequest(useCase)
        // The enabled flag is checked again on every call, because each call builds a fresh
        // settings request.
        return si.o_2<ResumableLocationEnableRequest, Boolean>(enableRequest) { it.isLocationEnabled }
    }

    override fun enableOnce(useCase: LocationUseCase): b_2 {
        val enableRequest = buildEnableRequest(useCase)
        // Only the continuation is kept here; the enabled flag is dropped.
        return si.j_2<ResumableLocationEnableRequest>(enableRequest) { it.continuation }
    }

    fun buildEnableRequest(useCase: LocationUseCase): u_2<ResumableLocationEnableRequest> {
        val locationRequest = LocationRequest.N0()
        RecordingManager.getInstance()
        val recording = useCase == LocationUseCase.RECORDING
        val recordingConfig = LocationService.recordingConfig.H()
        // The recording config's minTimeMs and minDistanceM apply only while RECORDING with a
        // config present. A missing config or IDLE falls back to a fixed 5000 ms with no distance,
        // so 5 s.
        if (recording && recordingConfig != null) {
            locationRequest.P0(recordingConfig.minTimeMs)
            locationRequest.R0(recordingConfig.minDistanceM)
            // Both branches use PRIORITY_HIGH_ACCURACY, so the settings check always asks for high
            // accuracy.
            locationRequest.Q0(LocationRequest.PRIORITY_HIGH_ACCURACY)
        } else {
            locationRequest.P0(5000L)
            locationRequest.Q0(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        // The settings request holds exactly one location request.
        val locationSettingsRequest = u7.f_2(listOf(locationRequest), true, false)
        val settingsTask = LocationServices.getSettingsClient(activity).checkLocationSettings(locationSettingsRequest)
        val taskCallback = di.d_2(settingsTask)
        // an already finished task is read directly, otherwise its completion is awaited
        val settingsResult: u_2<Any> = if (settingsTask.p()) {
            si.m_2(d3.k_2(di.b_2(settingsTask), 2))
        } else {
            u_2.e(di.c_2(taskCallback))
        }
        val enableRequest = si.o_2<Any, ResumableLocationEnableRequest>(settingsResult, ValueMapper(useCase, locationRequest, 9))
        return si.q_2(enableRequest, CallbackDispatcher(this, 14))
    }

    /**
     * Pairs the enabled flag with the continuation that enableOnce returns.
     */
    data class ResumableLocationEnableRequest(val isLocationEnabled: Boolean, val continuation: b_2)
}
