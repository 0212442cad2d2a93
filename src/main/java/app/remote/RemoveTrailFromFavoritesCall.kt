package app.remote

/**
 * Removes a trail from a favourites list by trail id and list id.
 */
class RemoveTrailFromFavoritesCall(
    private val favoritesServices: ListRepository,
    private val trailId: Long,
    private val listId: Int
) :
    Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return favoritesServices.loggedService.removeTrailFromFavorites(trailId, listId)
    }
}
