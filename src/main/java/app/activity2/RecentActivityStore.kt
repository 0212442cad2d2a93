package app.activity2

import androidx.core.content.edit
import com.veldanix.wikilocandroid.AppDependencies

const val RECENT_ACTIVITIES_KEY = "recent_activities"
const val RECENT_WAYPOINT_TAGS_KEY = "recent_waypoints"
const val MAX_RECENT_ITEMS = 6

object RecentActivityStore {

    /**
     * Holds at most the two known keys, since loadIds and saveIds ignore any others.
     */
    private var cache = LinkedHashMap<String, List<Int>>()

    /**
     * Add an Activity ID to the [RECENT_ACTIVITIES_KEY] list
     * @param id The ID of the item to add
     */
    fun addRecentId(id: Int) {
        if (RECENT_ACTIVITIES_KEY != RECENT_ACTIVITIES_KEY && RECENT_ACTIVITIES_KEY != RECENT_WAYPOINT_TAGS_KEY) return
        val recents = loadIds(RECENT_ACTIVITIES_KEY)
        val updated = recents.filterNot { it == id } + id
        saveIds(RECENT_ACTIVITIES_KEY, updated)
    }

    /**
     * Load the recent item IDs by the given [key]:
     * Keys
     *  - [RECENT_ACTIVITIES_KEY] for Activity2 IDs
     *  - [RECENT_WAYPOINT_TAGS_KEY] for recent waypoint IDs
     *
     * @param key The key requested
     * @return List<Int>
     */
    fun loadIds(key: String): List<Int> {
        // Any other key yields an empty list without reading preferences.
        return when (key) {
            RECENT_ACTIVITIES_KEY, RECENT_WAYPOINT_TAGS_KEY -> {
                cache[key]?.let { it.toList() } ?: run {
                    // An absent or empty preference gives an empty list. Blank pieces from split
                    // are dropped, but a non-numeric piece makes toInt throw.
                    val fetched = AppDependencies.sharedPreferences.getString(key, "")!!
                        .split(",")
                        .filterNot { it == "" }
                        .map { it.toInt() }
                    // After the first load, later loads of this key are served from the cache.
                    cache[key] = fetched.toList()
                    fetched
                }
            }
            else -> emptyList()
        }
    }

    /**
     * Save the given list of [Int] items to the provided [key], limited to [MAX_RECENT_ITEMS] items
     */
    fun saveIds(key: String, ids: List<Int>) {
        // Unknown keys are ignored, matching loadIds.
        if (key != RECENT_ACTIVITIES_KEY && key != RECENT_WAYPOINT_TAGS_KEY) return
        cache[key] = ids.takeLast(MAX_RECENT_ITEMS).toList()
        cache[key]?.let { cached ->
            AppDependencies.sharedPreferences.edit {
                // Ids are stored comma-joined, so [1, 21] becomes "1,21", the form loadIds splits
                // back.
                this.putString(key, cached.joinToString(","))
            }
        }
    }
}
