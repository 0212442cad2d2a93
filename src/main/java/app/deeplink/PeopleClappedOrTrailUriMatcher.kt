/*
 * Matches one of two URI forms, chosen by mode. With 0, a "/peopleClapped" path becomes a clap
 * item for a photo or for a whole trail. With any other value, a link containing
 * "short.example/t/" becomes a ContentItem for the trail id in the path. Unmatched or unparsable
 * URIs give null.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.ClapPhotoItem
import app.activity.feed.ClapTrailItem
import app.activity.feed.ContentItem
import com.veldanix.dtomobile.utils.TextUtils

class PeopleClappedOrTrailUriMatcher(val mode: Int) : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        var result: ActivityItem? = null
        when (mode) {
            // openApp://peopleClapped?trailId=18474843&photoId=30778542
            0 -> if ("/peopleClapped" == uri.path) uri.run {
                // With both ids present, ClapPhotoItem is picked; with trailId alone,
                // ClapTrailItem is picked; with photoId alone or neither, the result stays null.
                if (getQueryParameter("trailId") != null && getQueryParameter("photoId") != null) result = ClapPhotoItem(
                    getQueryParameter("trailId").toLong(), getQueryParameter("photoId").toLong()
                )
                else if (getQueryParameter("trailId") != null) result =
                    ClapTrailItem(getQueryParameter("trailId").toLong())
                result
            }
            else -> if (uri.toString().contains("short.example/t/")) {
                var id: String? = null
                var title: String? = null
                val pathSegments = uri.pathSegments
                var i = 0
                // The id and the title follow the first "t" segment
                while (i < pathSegments.size) {
                    if (pathSegments[i] != "t") {
                        i++
                        continue
                    }
                    // Each ++i moves past one segment, so for short.example/t/123/my-walk the id
                    // is "123" and the title is "my-walk"; missing segments stay null.
                    id = if (++i < pathSegments.size) pathSegments[i] else null
                    title = if (++i < pathSegments.size) pathSegments[i] else null
                    break
                }
                // A missing id (the !! throws) or a non-numeric one is swallowed here, which
                // leaves the result null.
                try {
                    result = ContentItem(id!!.toLong()).also {
                        it.title = title
                        // The full URI is kept as the subtitle only when there is no title segment
                        // but a query string exists.
                        it.subtitle =
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(uri.query)) uri.toString() else null
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        return result
    }
}
