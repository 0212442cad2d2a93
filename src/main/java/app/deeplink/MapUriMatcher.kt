/*
 * Maps a "/openMap" URI to a SearchItem holding the chosen activity ids and an optional map box
 * built from two corner query parameters.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.SearchItem
import com.veldanix.dtomobile.Bbox

class MapUriMatcher : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        var result: ActivityItem? = null
        if ("/openMap" == uri.path) {
            // A missing "act" parameter gives an empty set, so the URI still matches.
            val actIds =
                uri.getQueryParameter("act")?.run { split(',').map { it.toInt() }} ?: listOf()
            val swPos: List<Double> = uri.getQueryParameter("sw")?.run { split(',').map { it.toDouble() }} ?: listOf()
            val nePos = uri.getQueryParameter("ne")?.run { split(',').map { it.toDouble() }} ?: listOf()
            // The box exists only when both "sw" and "ne" hold exactly two numbers; for example,
            // sw=40.1,2.0 and ne=41.5,3.2 give Bbox(3.2, 40.1, 41.5, 2.0).
            val bbox: Bbox? = if (swPos.size == 2 && nePos.size == 2)
                Bbox(nePos[1], swPos[0], nePos[0], swPos[1]) else null
            result = SearchItem(actIds.toSet(), bbox)
        }
        return result
    }
}
