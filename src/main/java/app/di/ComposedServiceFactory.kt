package app.di

import mappers.LocationMapper
import mappers.MapperSet
import mappers.PhotoMapper
import mappers.UserMapper
import mappers.WaypointMapper

internal object ComposedServiceFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        val p0 = scope.a(UserMapper::class, null, null) as UserMapper
        val p1 = scope.a(PhotoMapper::class, null, null) as PhotoMapper
        val p2 = scope.a(WaypointMapper::class, null, null) as WaypointMapper
        val p3 = scope.a(LocationMapper::class, null, null) as LocationMapper
        // MapperSet takes the four mappers by position as user, photo, waypoint, location; keep
        // this argument order.
        return MapperSet(p0, p1, p2, p3)
    }
}
