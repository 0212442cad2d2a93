/*
 * When invoked, asks the logged-in API to delete the favorite list with the stored id.
 */
package app.remote

class DeleteFavoriteListCall(
    private val favoritesServices: ServiceHub,
    private val listId: Int
) : Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return favoritesServices.loggedService.deleteList(listId)
    }
}
