package app.di

import app.remote.UserRepository2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each dependency is resolved from the scope by its parameter's type.
 */
val ProfileFactory: (Scope, ParametersHolder) -> UserRepository2 = { scope, parametersHolder -> UserRepository2(scope.get(),scope.get(),scope.get(),scope.get(),scope.get()) }
