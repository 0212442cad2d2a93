/*
 * Builds the photo mapper on top of the shared LocationMapper.
 */
package app.di

import mappers.LocationMapper
import mappers.PhotoMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The location mapper is resolved from the scope, not passed in.
 */
val PhotoMapperFactory: (Scope, ParametersHolder) -> PhotoMapper = { scope, _ ->
    PhotoMapper(scope.get<LocationMapper>(LocationMapper::class, null, null))
}
