/*
 * Shared chain logic for location filters: the link to the next filter and a point-to-point
 * distance helper.
 */
package app.location.filter

import android.location.Location
import geo.GeoUtils

abstract class BaseLocationFilter: LocationFilter {
    override fun setNext(next: LocationFilter): LocationFilter {
        // Recurses through next to append at the tail and returns this head, so
        // a.setNext(b).setNext(c) yields the chain a, b, c.
        this.next?.setNext(next) ?: apply {
            this.next = next
        }
        return this
    }

    fun distanceMeters(a: Location, b: Location): Double {
        return GeoUtils.distance(a.latitude, a.longitude, b.latitude, b.longitude)
    }

    var next: LocationFilter? = null

}
