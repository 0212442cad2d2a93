/*
 * Koin definition that builds a WaypointEditService from two dependencies resolved by type from
 * the scope.
 */
package app.di

import app.remote.WaypointEditService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UseCaseFactory: (Scope, ParametersHolder) -> WaypointEditService = { scope, parametersHolder -> WaypointEditService(scope.get(),scope.get()) }
