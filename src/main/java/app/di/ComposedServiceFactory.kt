/*
 * Builds a MapperSet from four mappers that are each looked up in the Koin scope; it ignores the
 * definition parameters, so callers need to pass none.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mappers.LocationMapper
import mappers.MapperSet
import mappers.PhotoMapper
import mappers.UserMapper
import mappers.WaypointMapper

internal object ComposedServiceFactory : Function2<Scope, ParametersHolder, MapperSet> {
    override fun invoke(scope: Scope, params: ParametersHolder): MapperSet {
        val userMapper = scope.get<UserMapper>()
        val photoMapper = scope.get<PhotoMapper>()
        val waypointMapper = scope.get<WaypointMapper>()
        val locationMapper = scope.get<LocationMapper>()
        // The MapperSet constructor takes the mappers by position: user, photo, waypoint,
        // location.
        return MapperSet(userMapper, photoMapper, waypointMapper, locationMapper)
    }
}
