/*
 * Provides a plain LocationMapper with no dependencies.
 */
package app.di

import mappers.LocationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val LocationMapperFactory: (Scope, ParametersHolder) -> LocationMapper = { _, _ ->
    LocationMapper()
}
