/*
 * Resolves Android's location service for injection.
 */
package app.di

import android.content.Context
import android.location.LocationManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If the system returns null, the non-null cast throws instead of injecting null.
 */
val LocationManagerFactory: (Scope, ParametersHolder) -> LocationManager = { scope, _ ->
    scope.androidContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
