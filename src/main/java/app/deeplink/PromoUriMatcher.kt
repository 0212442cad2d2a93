/*
 * With mode 0, a "/showPromo" path maps to PromoItem. With other modes, any URI whose host
 * contains either listed domain is wrapped in a UrlItem.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.PromoItem
import app.activity.feed.UrlItem

class PromoUriMatcher(val mode: Int) : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        var result: ActivityItem? = null
        when (mode) {
            //openApp://showPromo
            0 -> if ("/showPromo" == uri.path) return PromoItem()
            else -> {
                // Every URI on those hosts matches here, so matchers after this one in a chain
                // never receive them.
                uri.host?.let { if (it.contains("trails.example") || it.contains("short.example")) result = UrlItem(uri) }
            }
        }
        return result
    }
}
