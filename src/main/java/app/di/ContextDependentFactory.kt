/*
 * Supplies LocationModeSetting objects. AppModule registers it as a factory, so every lookup gets
 * a new setting built from the Android context and the preferences provider.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import app.preferences.PreferencesProvider
import app.settings.LocationModeSetting

internal object ContextDependentFactory : Function2<Scope, ParametersHolder, LocationModeSetting> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocationModeSetting {
        val context = scope.androidContext()
        // PreferencesProvider is a single in AppModule, so every setting built here shares one
        // provider.
        val preferences = scope.get<PreferencesProvider>()
        // Takes scope.androidContext() first and the preferences provider second; keep that order.
        return LocationModeSetting(context, preferences)
    }
}
