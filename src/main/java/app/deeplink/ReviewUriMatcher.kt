/*
 * Turns a "/review.do" link with exactly one numeric "sid" parameter into a ReviewItem.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.ReviewItem

class ReviewUriMatcher : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        if (!uri.toString().contains("/review.do")) return null
        val sids = uri.getQueryParameters("sid")
        // No sid, or several sid values, returns null; so does a non-numeric value below.
        if (sids.size != 1) return null
        try {
            val sid = sids[0].toLong()
            return ReviewItem(sid)
        } catch (ignored: NumberFormatException) {
        }
        return null
    }
}
