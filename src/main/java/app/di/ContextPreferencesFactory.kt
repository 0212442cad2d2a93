/*
 * Builds a PreferencesProvider on the Android context registered with Koin, ignoring the caller's
 * parameters.
 */
package app.di

import app.preferences.PreferencesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContextPreferencesFactory : Function2<Scope, ParametersHolder, PreferencesProvider> {
	override fun invoke(
		scope: Scope,
		it: ParametersHolder,
	): PreferencesProvider {
		// androidContext() throws when Koin was started without an Android context.
		return PreferencesProvider(scope.androidContext())
	}
}
