package app.remote

import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.dtomobile.request.FavoriteListCreationData

/**
 * Creates a favourites list and returns the created FavoriteListItem from the server.
 */
class CreateFavoriteListCall(
    private val favoritesServices: ListRepository,
    private val request: FavoriteListCreationData
) : Function0<Call<FavoriteListItem>> {
    override fun invoke(): Call<FavoriteListItem> {
        return favoritesServices.loggedService.createList(request)
    }
}
