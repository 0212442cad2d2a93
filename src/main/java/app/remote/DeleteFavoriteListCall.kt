package app.remote

/**
 * Deletes a favourites list by its Int id through the logged API.
 */
class DeleteFavoriteListCall(
    private val favoritesServices: ListRepository,
    private val listId: Int
) : Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return favoritesServices.loggedService.deleteList(listId)
    }
}
