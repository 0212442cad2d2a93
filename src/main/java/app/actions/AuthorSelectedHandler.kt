/*
 * Opens the map for a tapped author by passing that author's id to the fragment, with no second
 * value.
 */
package app.actions

import com.veldanix.wikilocandroid.data.model.UserDb

class AuthorSelectedHandler(private val fragment: MediaViewerFragment) : (UserDb) -> Unit {
    override fun invoke(author: UserDb) {
        fragment.openMapFragment(author.id, null)
    }
}
