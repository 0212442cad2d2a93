package app.di

import app.remote.ConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each dependency is resolved from the scope by its constructor parameter's type.
 */
val UseCaseFactory2: (Scope, ParametersHolder) -> ConfigRepository = { scope, parametersHolder -> ConfigRepository(scope.get(),scope.get()) }
