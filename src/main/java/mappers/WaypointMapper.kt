package mappers

/**
 * Needs a PhotoMapper, which itself needs a LocationMapper, to be built.
 */
class WaypointMapper(
    private val locationMapper: LocationMapper,
    private val photoMapper: PhotoMapper
)
