/*
 * Checks location through the Play services settings client, using a location request shaped by
 * the use case. observeEnabled and enableOnce both go through buildEnableRequest, which turns the
 * settings task into a Single of ResumableLocationEnableRequest. A successful check yields enabled
 * with an already complete continuation, and errors are mapped by CallbackDispatcher instead of
 * failing the stream.
 */
package app.location3

import android.app.Activity
import app.callbacks2.CallbackDispatcher
import errors.ErrorLogger
import app.recording.RecordingManager
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.veldanix.wikilocandroid.recording.service.LocationService
import io.reactivex.Completable
import io.reactivex.Single

class SettingsLocationChecker(val activity: Activity, val exceptionLogger: ErrorLogger) : LocationChecker {

    override fun observeEnabled(useCase: LocationUseCase): Single<Boolean> {
        val enableRequest = buildEnableRequest(useCase)
        return enableRequest.map { it.isLocationEnabled }
    }

    override fun enableOnce(useCase: LocationUseCase): Completable {
        val enableRequest = buildEnableRequest(useCase)
        // Completes when the continuation does, which is immediately after a successful check.
        return enableRequest.flatMapCompletable { it.continuation }
    }

    fun buildEnableRequest(useCase: LocationUseCase): Single<ResumableLocationEnableRequest> {
        val locationRequest = LocationRequest.create()
        RecordingManager.getInstance()
        val recording = useCase == LocationUseCase.RECORDING
        val recordingConfig = LocationService.recordingSettings.value
        // Recording settings apply only to RECORDING with a known config: for example, 2000 ms and
        // 5 m give a 2000 ms interval and 5 m displacement. Anything else falls back to 5000 ms.
        if (recording && recordingConfig != null) {
            locationRequest.setInterval(recordingConfig.minTimeMs)
            locationRequest.setSmallestDisplacement(recordingConfig.minDistanceM)
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        } else {
            locationRequest.setInterval(5000L)
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        // setAlwaysShow(true) asks for the enable dialog to be offered whenever settings fail, and
        // BLE is not required.
        val locationSettingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(listOf(locationRequest)).setAlwaysShow(true).setNeedBle(false).build()
        val settingsTask = LocationServices.getSettingsClient(activity).checkLocationSettings(locationSettingsRequest)
        // an already finished task is read directly, otherwise its completion is awaited
        val settingsResult: Single<Any> = if (settingsTask.isComplete) {
            Single.fromCallable { settingsTask.getResult(ApiException::class.java) as Any }
        } else {
            // The emitter fires once when the listener runs; a task failure, such as an
            // ApiException for unsatisfied settings, goes to onError.
            Single.create { emitter ->
                settingsTask.addOnCompleteListener { task ->
                    val exception = task.exception
                    if (exception == null) emitter.onSuccess(task.result as Any) else emitter.onError(exception)
                }
            }
        }
        // The settings response itself is discarded, because only success matters.
        val enableRequest = settingsResult.map { ResumableLocationEnableRequest(true, Completable.complete()) }
        @Suppress("UNCHECKED_CAST")
        return enableRequest.onErrorReturn(CallbackDispatcher(this, 14) as io.reactivex.functions.Function<Throwable, ResumableLocationEnableRequest>)
    }

    /**
     * isLocationEnabled holds the check's answer, and continuation is what enableOnce waits on.
     */
    data class ResumableLocationEnableRequest(val isLocationEnabled: Boolean, val continuation: Completable)
}
