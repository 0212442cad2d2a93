/*
 * Fixed selector configurations. Each object pairs a lazily created SelectorContent.Builder,
 * filled with activities or waypoints, with a page size, title, preference key, single or multi
 * selection and close-button settings. The builder is only made when lazyBuilder.value is first
 * read, then kept by that object. The two activity sources share the key "recent_activities", and
 * the two waypoint sources share "recent_waypoints".
 */
package app.activity2

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R

/**
 * closeIconResId is null only where showCloseButton is false, as in RecentActivitiesSource.
 */
sealed class SelectorSource(
    val lazyBuilder: Lazy<SelectorContent.Builder>,
    val pageSize: Int,
    @StringRes val titleResId: Int,
    val prefKey: String,
    val multiSelect: Boolean,
    val showCloseButton: Boolean,
    @DrawableRes val closeIconResId: Int?
) {
    // recentes → grid de Atividades
    object RecentActivitiesSource : SelectorSource(
        lazyBuilder = lazy { SelectorContent.Builder().buildActivities() },
        pageSize = 50,
        titleResId = R.string.multiselect_activities,
        prefKey = "recent_activities",
        multiSelect = true,
        showCloseButton = false,
        closeIconResId = null
    )

    object SelectActivitySource : SelectorSource(
        lazyBuilder = lazy { SelectorContent.Builder().buildActivities() },
        pageSize = 50,
        titleResId = R.string.selector_appBar_selectActivity,
        prefKey = "recent_activities",
        multiSelect = false,
        showCloseButton = true,
        closeIconResId = R.drawable.navbar_close
    )

    // recentes → grid de Waypoints
    object RecentWaypointsSource : SelectorSource(
        lazyBuilder = lazy { SelectorContent.Builder().buildWaypoints() },
        pageSize = 43,
        titleResId = R.string.multiselect_selectType,
        prefKey = "recent_waypoints",
        multiSelect = false,
        showCloseButton = true,
        closeIconResId = R.drawable.navbar_close
    )

    /**
     * Same values as RecentWaypointsSource, but each object holds its own lazy builder instance.
     */
    object WaypointsSource : SelectorSource(
        lazyBuilder = lazy { SelectorContent.Builder().buildWaypoints() },
        pageSize = 43,
        titleResId = R.string.multiselect_selectType,
        prefKey = "recent_waypoints",
        multiSelect = false,
        showCloseButton = true,
        closeIconResId = R.drawable.navbar_close
    )
}
