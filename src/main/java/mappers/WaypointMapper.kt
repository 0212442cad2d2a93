/*
 * Converts a waypoint detail DTO into a new WayPointDb by copying its text fields and type. The
 * optional location goes to LocationMapper and each photo to PhotoMapper, which also uses
 * LocationMapper for photo locations.
 */
package mappers

import com.veldanix.dtomobile.WaypointDetail
import com.veldanix.wikilocandroid.data.model.WayPointDb
import io.realm.RealmList

class WaypointMapper(
    private val locationMapper: LocationMapper,
    private val photoMapper: PhotoMapper
) {
    fun toWayPointDb(waypoint: WaypointDetail): WayPointDb =
        WayPointDb().also {
            it.id = waypoint.id
            it.name = waypoint.name
            it.description = waypoint.description
            it.descriptionTranslated = waypoint.descriptionTranslated
            it.type = waypoint.type
            waypoint.location?.let { location -> it.location = locationMapper.toLocationDb(location) }
            // Photos are rebuilt in source order into a fresh RealmList; a null list leaves photos
            // unset, while an empty list gives an empty RealmList.
            waypoint.photos?.let { photos -> it.photos = RealmList<com.veldanix.wikilocandroid.data.model.PhotoDb>().apply { photos.forEach { photo -> add(photoMapper.toPhotoDb(photo)) } } }
        }
}
