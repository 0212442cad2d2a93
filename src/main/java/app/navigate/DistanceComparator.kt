/*
 * Orders route results by ascending trail distance, so shorter routes sort first.
 */
package app.navigate

class DistanceComparator : Comparator<WaypointNavigator.RouteResult> {
    override fun compare(first: WaypointNavigator.RouteResult, second: WaypointNavigator.RouteResult): Int {
        return compareValues(first.trailDistance, second.trailDistance)
    }
}
