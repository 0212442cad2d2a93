/*
 * Koin definition that builds a ListRepository; all three arguments are resolved from the scope by
 * type.
 */
package app.di

import app.remote.ListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PresenterFactory: (Scope, ParametersHolder) -> ListRepository = { scope, parametersHolder -> ListRepository(scope.get(),scope.get(),scope.get()) }
