/*
 * With mode 0, a "/premium" path maps to PremiumItem. With any other mode, a link containing
 * "short.example/u/" maps to a NamedItem for the user id that follows the first "u" segment. Other
 * URIs give null.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.NamedItem
import app.activity.feed.PremiumItem
import com.veldanix.dtomobile.utils.TextUtils

class PremiumOrUserUriMatcher(val mode: Int) : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        var result: ActivityItem? = null
        when (mode) {
            0 -> uri.path.let {
                if (it != null && it == "/premium") return PremiumItem()
                else result
            }
            else -> if (uri.toString().contains("short.example/u/")) {
                var id: String? = null
                var title: String? = null
                val pathSegments = uri.pathSegments
                var i = 0
                // The id and the title follow the first "u" segment
                while (i < pathSegments.size) {
                    if (pathSegments[i] != "u") {
                        i++
                        continue
                    }
                    // This is the same scan as for trail links: for short.example/u/55/some-name
                    // the id is "55" and the next segment is "some-name".
                    id = if (++i < pathSegments.size) pathSegments[i] else null
                    title = if (++i < pathSegments.size) pathSegments[i] else null
                    break
                }
                try {
                    // Here the segment after the id goes into subtitle. The title holds the whole
                    // URI only when that segment is absent and a query exists. A missing or
                    // non-numeric id leaves the result null.
                    result = NamedItem(id!!.toLong()).also {
                        it.subtitle = title
                        it.title =
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(uri.query)) uri.toString() else null
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        return result
    }
}
