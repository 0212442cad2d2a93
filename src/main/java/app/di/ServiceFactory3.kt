/*
 * Koin definition that builds NavigationAlertPrefs; its one argument is resolved by type, and
 * parameters are unused.
 */
package app.di

import app.navigation.NavigationAlertPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ServiceFactory3: (Scope, ParametersHolder) -> NavigationAlertPrefs = { scope, parametersHolder -> NavigationAlertPrefs(scope.get()) }
