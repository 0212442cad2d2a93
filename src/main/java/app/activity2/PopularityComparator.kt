/*
 * Orders activity-score pairs by ascending score, ignoring the activity.
 */
package app.activity2

class PopularityComparator : Comparator<Pair<Activity2, Int>> {
    override fun compare(o1: Pair<Activity2, Int>, o2: Pair<Activity2, Int>): Int {
        return compareValues(o1.second, o2.second)
    }
}
