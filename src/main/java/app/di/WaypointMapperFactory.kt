/*
 * Builds the waypoint mapper from the shared location and photo mappers.
 */
package app.di

import mappers.LocationMapper
import mappers.PhotoMapper
import mappers.WaypointMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both mappers come from the scope, and call parameters are ignored.
 */
val WaypointMapperFactory: (Scope, ParametersHolder) -> WaypointMapper = { scope, _ ->
    WaypointMapper(
        scope.get<LocationMapper>(LocationMapper::class, null, null),
        scope.get<PhotoMapper>(PhotoMapper::class, null, null)
    )
}
