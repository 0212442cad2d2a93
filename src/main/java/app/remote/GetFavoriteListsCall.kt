/*
 * When invoked, fetches the favorite lists for the stored user id through the logged-in API of the
 * service hub.
 */
package app.remote

import com.veldanix.dtomobile.responses.FavoriteListsResponse

class GetFavoriteListsCall(
    private val favoritesServices: ServiceHub,
    private val userId: Long
) :
    Function0<io.reactivex.Maybe<FavoriteListsResponse>> {
    override fun invoke(): io.reactivex.Maybe<FavoriteListsResponse> {
        return favoritesServices.loggedService.getUserFavoriteLists(userId)
    }
}
