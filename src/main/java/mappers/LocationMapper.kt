/*
 * Builds a new WlLocationDb from a coordinate, copying only its latitude and longitude.
 */
package mappers

import com.veldanix.dtomobile.WlCoordinate
import com.veldanix.wikilocandroid.data.model.WlLocationDb

class LocationMapper {

    fun toLocationDb(coordinate: WlCoordinate) = WlLocationDb().apply {
        latitude = coordinate.latitude
        longitude = coordinate.longitude
    }

}
