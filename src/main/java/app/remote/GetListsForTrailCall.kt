package app.remote

import com.veldanix.dtomobile.responses.FavoriteListsHasTrailResponse

/**
 * Fetches which favourites lists contain the given trail.
 */
class GetListsForTrailCall(
    private val favoritesServices: ListRepository,
    private val trailId: Long
) :
    Function0<Call<FavoriteListsHasTrailResponse>> {
    override fun invoke(): Call<FavoriteListsHasTrailResponse> {
        return favoritesServices.loggedService.getListsForTrail(trailId)
    }
}
