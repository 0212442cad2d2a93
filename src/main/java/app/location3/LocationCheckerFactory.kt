/*
 * Picks a location checker for the current activity and runs a use-case check on it. The
 * subscription is kept in the disposable container that the caller supplies. The settings-based
 * checker is chosen only when the fused provider is active and its feature flag is on; otherwise
 * the LocationManager checker is used.
 */
package app.location3

import android.app.Activity
import app.callbacks2.CallbackDispatcher
import app.feature.AppFeature
import app.location2.LocationProviderBase
import errors.ErrorLogger
import com.veldanix.wikilocandroid.recording.service.LocationService
import feature.flags.FeatureFlags
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationCheckerFactory(
    private val activityProvider: () -> Activity,
    val dependencyProvider: () -> CompositeDisposable
) : KoinComponent {

    private val exceptionLogger: ErrorLogger by inject()

    /**
     * A new checker is built on each call, so provider type and flag are re-read every time.
     */
    fun checker(): LocationChecker {
        if (LocationService.providerType.value == LocationProviderBase.ProviderType.FUSED_LOCATION &&
            FeatureFlags.isFeatureEnabled(AppFeature.USE_FUSED_LOCATION_SETTINGS)) {
            return SettingsLocationChecker(activity(), exceptionLogger())
        }
        else {
            return LocationManagerChecker(activity(), exceptionLogger())
        }
    }

    fun runUseCase(useCase: LocationUseCase, callback: LocationUseCaseCallback?) {
        // The result goes to LocationCheckConsumer and any error goes to CallbackDispatcher.
        dependencyProvider().add(
            checker().observeEnabled(useCase)
                .subscribe(LocationCheckConsumer(callback, this, useCase), CallbackDispatcher(this, 27))
        )
    }

    fun activity() = activityProvider.invoke()
    fun exceptionLogger() = exceptionLogger
}
