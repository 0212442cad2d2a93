package app.remote

import com.veldanix.dtomobile.responses.FavoriteListsResponse

/**
 * Fetches a user's favourites lists through the logged API.
 */
class GetFavoriteListsCall(
    private val favoritesServices: ListRepository,
    private val userId: Long
) :
    Function0<Call<FavoriteListsResponse>> {
    override fun invoke(): Call<FavoriteListsResponse> {
        return favoritesServices.loggedService.getListsFromUser(userId)
    }
}
