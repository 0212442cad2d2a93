/*
 * Answers location checks by querying the platform LocationManager. Because fromCallable defers
 * the work, the query runs only when the returned Single is subscribed, not when observeEnabled is
 * called.
 */
package app.location3

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import app.actions.ActionRunnable
import errors.ErrorLogger
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

class LocationManagerChecker(val activity: Activity, val exceptionLogger: ErrorLogger) : LocationChecker {

    override fun observeEnabled(useCase: LocationUseCase): Single<Boolean> {
        return Single.fromCallable(Callable<Boolean> {
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // IDLE accepts either the GPS or the network provider, while RECORDING needs GPS
            // itself, so a network-only device reports false for recording.
            return@Callable when(useCase) {
                LocationUseCase.IDLE -> {
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                }
                LocationUseCase.RECORDING -> {
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                }
            }
        })
    }

    override fun enableOnce(useCase: LocationUseCase): Completable {
        // No check is made here; the Completable finishes once the ActionRunnable built from this
        // checker has run.
        return Completable.fromAction(ActionRunnable(this, 3))
    }
}
