/*
 * Turns a URL containing /view.do with exactly one id query parameter into a ContentItem; a
 * missing, repeated or non-numeric id gives null.
 */
package app.deeplink

import android.net.Uri
import com.veldanix.dtomobile.utils.TextUtils
import app.activity.feed.ActivityItem
import app.activity.feed.ContentItem

class ViewDoUrlResolver : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        if (!uri.toString().contains("/view.do")) return null
        val id = uri.getQueryParameters("id")
        return if (id.count() != 1) null else try {
            ContentItem(id[0].toLong())
                .apply {
                    title = uri.getQueryParameter("hash_google_campaign")
                    // The full URL becomes the subtitle only when there is no campaign title and
                    // the query is not empty.
                    subtitle =
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(uri.query)) uri.toString() else null
                }
        } catch (ignored: Exception) {
            null
        }
    }
}
