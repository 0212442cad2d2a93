/*
 * Holds a list-creation request and, when invoked, sends it through the logged-in API, emitting
 * the FavoriteListItem that the call returns.
 */
package app.remote

import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.dtomobile.request.FavoriteListCreationData

class CreateFavoriteListCall(
    private val favoritesServices: ServiceHub,
    private val request: FavoriteListCreationData
) : Function0<io.reactivex.Maybe<FavoriteListItem>> {
    override fun invoke(): io.reactivex.Maybe<FavoriteListItem> {
        return favoritesServices.loggedService.createList(request)
    }
}
