package trails

import androidx.fragment.app.Fragment
import com.veldanix.wikilocandroid.view.maps.MapViewFragment

/**
 * Previews a trail on a map. [locationShown] records that the user's location has been placed on
 * [mapView] once, so its location mode is set only for the first location.
 */
class TrailPreviewFragment : Fragment() {
    lateinit var mapView: MapViewFragment
    var locationShown = false
}
