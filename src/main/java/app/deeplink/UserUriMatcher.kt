/*
 * With mode 0, an "/openApp" path maps to HomeItem. With other modes, a "/user.do" link becomes
 * either a list item for a user or a NamedItem for that user, depending on its query parameters.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.HomeItem
import app.activity.feed.ListItem
import app.activity.feed.NamedItem
import com.veldanix.dtomobile.utils.TextUtils

class UserUriMatcher(val mode: Int) : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        var result: ActivityItem? = null
        when (mode) {
            0 -> if ("/openApp" == uri.path) result = HomeItem()
            else -> if (uri.toString().contains("/user.do")) {

                var userId: Long? = null
                val userIds = uri.getQueryParameters("id")
                // The id counts only when it appears exactly once, parses as a Long and is not
                // zero; otherwise the method returns null.
                if (userIds.size == 1) {
                    try {
                        userId = userIds[0].toLong()
                        if (userId == 0L) userId = null
                    } catch (e: Exception) {
                        userId = null
                        e.localizedMessage
                    }
                }
                if (userId == null) {
                    return result
                }
                var listId: Int? = null
                val ids = uri.getQueryParameters("listId")
                // listId likewise needs exactly one integer value; anything else falls back to the
                // plain user item.
                if (ids.size == 1) {
                    try {
                        listId = ids[0].toInt()
                    } catch (e: Exception) {
                        listId = null
                        e.localizedMessage
                    }
                }
                if (listId != null) {
                    // For example, user.do?id=42&listId=7 yields ListItem(42, 7).
                    result = ListItem(userId, listId)
                } else {
                    // For user.do?id=42 there is no hash_google_campaign value and the query
                    // "id=42" is non-empty, so the title becomes the whole URI string. When a
                    // campaign value is present, the title stays null.
                    result = NamedItem(userId)
                    result.subtitle = uri.getQueryParameter("hash_google_campaign")
                    result.title = if (TextUtils.isEmpty(result.subtitle)) {
                        if (!TextUtils.isEmpty(uri.query)) uri.toString() else null
                    } else null
                }
            }
        }
        return result
    }
}
