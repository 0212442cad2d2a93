package app.remote

import com.veldanix.dtomobile.FavoriteListItem
import com.veldanix.dtomobile.request.FavoriteListEditData

/**
 * Renames a favourites list or changes its privacy; the server returns the edited list.
 */
class EditListRequest(
    private val favoritesServices: ServiceHub,
    private val listId: Int,
    private val data: FavoriteListEditData
) : Function0<io.reactivex.Maybe<FavoriteListItem>> {
    override fun invoke(): io.reactivex.Maybe<FavoriteListItem> {
        return favoritesServices.loggedService.editList(listId, data)
    }
}
