/*
 * Turns a URI containing "view-comment" into a CommentItem for the comment whose numeric id
 * follows that path segment. Any other URI gives null, so a chain can try its next matcher.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import app.activity.feed.CommentItem
import java.util.Locale

class CommentUriMatcher : UriMatcher() {

    override fun matchUri(uri: Uri): ActivityItem? {
        if (!uri.toString().lowercase(Locale.ENGLISH).contains("view-comment")) {
            //No matches for comment deep links
            return null
        }
        //"custom://view-comment/id
        var id: Long? = null
        var isValidPath = false
        for (segment in uri.pathSegments) {
            // Only the first segment after "view-comment" is read as the id; for example, path
            // segments [view-comment, 981] yield CommentItem(981).
            if (!isValidPath) isValidPath = "view-comment" == segment
            else {
                //id is present on path
                id = segment.toLong()
                break
            }
        }

        // If there is no "view-comment" segment, or nothing follows it, id stays null and null is
        // returned.
        return id?.let { CommentItem(it) }
    }
}
