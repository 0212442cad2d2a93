/*
 * Koin definition lambda that builds an ErrorCache from one dependency resolved by type from the
 * scope.
 */
package app.di

import errors.ErrorCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CacheFactory: (Scope, ParametersHolder) -> ErrorCache = { scope, parametersHolder -> ErrorCache(scope.get()) }
