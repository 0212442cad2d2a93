/*
 * Base of a chain of URI matchers: each subclass recognises one kind of link, and match walks the
 * chain until one of them returns an item.
 */
package app.deeplink

import android.net.Uri
import app.activity.feed.ActivityItem
import com.veldanix.wikilocandroid.data.model.UtmParams

abstract class UriMatcher {
    var nextMatcher: UriMatcher? = null

    /**
     * Appends at the tail of the chain, not directly after this node, and returns this, so
     * a.addNext(b).addNext(c) builds a → b → c.
     */
    fun addNext(c: UriMatcher): UriMatcher {
        nextMatcher.let {
            if (it == null) nextMatcher = c else it.addNext(c)
        }
        return this
    }

    abstract fun matchUri(uri: Uri): ActivityItem?

    fun match(uri: Uri): ActivityItem? = matchUri(uri)?.apply {
        // Only a matched item gets the UTM values, and absent parameters become null. When
        // matchUri returns null, the next matcher is asked; the end of the chain yields null.
        utmParams = UtmParams(
            uri.getQueryParameter("utm_source"),
            uri.getQueryParameter("utm_medium"),
            uri.getQueryParameter("utm_campaign"),
            uri.getQueryParameter("utm_term"),
            uri.getQueryParameter("utm_content")
        )
    } ?: nextMatcher?.match(uri)
}
