/*
 * Sorts waypoint types into four titled groups. Each constant pairs a header string resource with
 * an ordered list of types. SelectorContent.Builder.buildWaypoints walks the constants in
 * declaration order, adding one header and then that group's items. So the order written here is
 * the order the rows are built in.
 */
package app.activity2

import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R

/**
 * The waypoints list keeps its own order, not WaypointType's declaration order. A type listed in
 * two groups would be built twice, once under each header.
 */
enum class SelectorGroup(@StringRes val groupTextId: Int, val waypoints: List<WaypointType>) {
    GEOGRAPHY_AND_NATURE(
        R.string.waypoint_group_geography_and_nature,
        listOf(
            WaypointType.INTERSECTION, WaypointType.SUMMIT,
            WaypointType.MOUNTAIN_PASS, WaypointType.CAVE, WaypointType.FOUNTAIN, WaypointType.RIVER,
            WaypointType.LAKE, WaypointType.WATERFALL, WaypointType.THERMAL_WATERS, WaypointType.BEACH,
            WaypointType.FLORA, WaypointType.FAUNA, WaypointType.TREE,
            WaypointType.BIRDING_SPOT, WaypointType.PANORAMA
        )
    ),

    HUMAN_CONSTRUCTIONS(
        R.string.waypoint_group_human_constructions,
        listOf(
            WaypointType.REFUGE, WaypointType.SHELTER,
            WaypointType.BRIDGE, WaypointType.DOOR, WaypointType.TUNNEL, WaypointType.BUILDING_OF_INTEREST,
            WaypointType.CASTLE, WaypointType.RUINS, WaypointType.ARCHAEOLOGICAL_SITE, WaypointType.RELIGIOUS_SITE,
            WaypointType.MINE, WaypointType.MUSEUM, WaypointType.WORLD_HERITAGE_SITE,
            WaypointType.SPORTS_FACILITY, WaypointType.MOORING_POINT, WaypointType.DEAD_END_STREET,
            WaypointType.PAVEMENT_ENDS, WaypointType.PAYMENT_REQUIRED
        )
    ),

    TRAVEL(
        R.string.waypoint_group_travel,
        listOf(
            WaypointType.PARKING, WaypointType.CAMPING, WaypointType.OVERNIGHT,
            WaypointType.PICNIC, WaypointType.PARK, WaypointType.BUS_STOP,
            WaypointType.TRAIN_STOP, WaypointType.METRO, WaypointType.FERRY
        )
    ),
    /**
     * OTHER is declared last, so its header and items close the built list.
     */
    OTHER(
        R.string.waypoint_group_others,
        listOf(
            WaypointType.WAYPOINT, WaypointType.PHOTO, WaypointType.RISK,
            WaypointType.INFORMATION, WaypointType.PROVISIONING, WaypointType.GEOCACHING
        )
    )
}
