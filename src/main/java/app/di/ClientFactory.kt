/*
 * Koin definition that builds a PreferencesProvider from the Application Koin was started with,
 * ignoring injection parameters.
 */
package app.di

import app.preferences.PreferencesProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ClientFactory: (Scope, ParametersHolder) -> PreferencesProvider = { scope, parametersHolder -> PreferencesProvider(scope.androidApplication()) }
