package com.veldanix.wikilocandroid.view.maps

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion

/** A map screen that checks whether the stored offline maps cover the area it shows. */
class MapOfflineFragment : Fragment() {

    var mapView: MapViewFragment? = null

    /** The part of the map on screen; its bounds are the centre of the visible region. */
    val visibleArea: VisibleArea
        get() = VisibleArea(mapView?.visibleRegion)

    class VisibleArea(val region: VisibleRegion?) {
        val bounds: LatLng?
            get() = region?.latLngBounds?.center
    }
}
