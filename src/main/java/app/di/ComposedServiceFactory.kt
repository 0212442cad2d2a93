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
        val p0 = scope.get<UserMapper>()
        val p1 = scope.get<PhotoMapper>()
        val p2 = scope.get<WaypointMapper>()
        val p3 = scope.get<LocationMapper>()
        // MapperSet takes the four mappers by position as user, photo, waypoint, location; keep
        // this argument order.
        return MapperSet(p0, p1, p2, p3)
    }
}
