package mappers

/**
 * Holds the data mappers.
 */
internal class MapperSet(
    val userMapper: UserMapper,
    val photoMapper: PhotoMapper,
    val waypointMapper: WaypointMapper,
    val locationMapper: LocationMapper
)
