package app.location3

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import app.actions.ActionRunnable
import app.logging.ErrorLogger
import ei.b_2
import ei.u_2
import java.util.concurrent.Callable

class LocationManagerChecker(val activity: Activity, val exceptionLogger: ErrorLogger) : LocationChecker {

    override fun observeEnabled(useCase: LocationUseCase): u_2<Boolean> {
        // The providers are read when the Callable runs, not when this method is called.
        return u_2.l(Callable<Boolean> {
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return@Callable when(useCase) {
                LocationUseCase.IDLE -> {
                    // IDLE treats location as enabled when either the GPS or the network provider
                    // is on.
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                }
                LocationUseCase.RECORDING -> {
                    // RECORDING counts only the GPS provider.
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                }
            }
        })
    }

    override fun enableOnce(useCase: LocationUseCase): b_2 {
        // The use case is ignored here; both use cases get the same action.
        return ni.f_2(ActionRunnable(this, 3))
    }
}
