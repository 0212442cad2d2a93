/*
 * When invoked, fetches the favorite-list data for the stored trail id through the logged-in API
 * of the service hub.
 */
package app.remote

import com.veldanix.dtomobile.responses.FavoriteListsHasTrailResponse

class GetListsForTrailCall(
    private val favoritesServices: ServiceHub,
    private val trailId: Long
) :
    Function0<io.reactivex.Maybe<FavoriteListsHasTrailResponse>> {
    override fun invoke(): io.reactivex.Maybe<FavoriteListsHasTrailResponse> {
        return favoritesServices.loggedService.getTrailFavoriteLists(trailId)
    }
}
