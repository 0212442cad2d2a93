/*
 * Maps a deep-link URI to a feed item when its whole path matches one of several localized trail
 * path patterns. The pattern is built once per resolver and reused. matchUri reads a numeric id
 * from the second path segment and an optional number from the third. It returns a PhotoItem when
 * both parse, a ContentItem when only the id parses, and null otherwise.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import com.veldanix.wikilocandroid.R
import app.activity.feed.ActivityItem
import app.activity.feed.ContentItem
import app.activity.feed.PhotoItem
import java.util.regex.Pattern

class PrettyTrailUrlResolver(val context: Context) : UriMatcher() {

    /**
     * Joins one expression per language from string resources with | so that one pattern accepts
     * any of them; it is compiled on first use.
     */
    private val prettyUrlPattern: Pattern by lazy {
        Pattern.compile(buildString {
            append(context.getString(R.string.regexp_prettyurl_trail_en_1))
            append("|${context.getString(R.string.regexp_prettyurl_trail_es)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_ca)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_eu)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_fr)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_it)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_sv)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_nl)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_de)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_ru)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_el_1)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_sr_1)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_hu_1)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_pl)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_pt)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_tr_1)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_is_1)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_da_1)}")
                    .append("|${context.getString(R.string.regexp_prettyurl_trail_zh_1)}")
        })
    }

    override fun matchUri(uri: Uri): ActivityItem? {
        // matches() requires the entire path to fit one alternative, not just part of it.
        val matches = prettyUrlPattern.matcher(uri.path).matches()
        if (!matches) {
            return null
        }
        val pathSegments: List<String> = uri.pathSegments

        // The id is the last dash-separated part of the second path segment
        val id: Long? = try {
            // For a segment such as abc-def-123 this yields 123; a missing segment or a
            // non-numeric tail throws and leaves id null.
            pathSegments[1].split("-").run {
                last().toLong()
            }
        } catch (e: Exception) {
            e.localizedMessage
            null
        }

        val occurrences: Long? = try {
            pathSegments[2].split("-").run {
                // The tail is parsed as an Int, so a value beyond the Int range is treated as
                // absent; a third segment photo-2 gives 2.
                last().toInt().toLong()
            }
        } catch (e: Exception) {
            e.localizedMessage
            null
        }

        // The inner return exits matchUri with a PhotoItem; a null occurrences falls to the
        // ContentItem, and a null id makes the result null.
        return id?.let { safeId ->
            occurrences?.let { safaOccurrences ->
                return PhotoItem(safeId, safaOccurrences)
            } ?: ContentItem(safeId)
        }
    }
}
