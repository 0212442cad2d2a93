package app.remote

/**
 * Adds a trail to a favourites list. The list id is an Int, unlike the Long trail id.
 */
class AddTrailToFavoritesCall(
    private val favoritesServices: ListRepository,
    private val trailId: Long,
    private val listId: Int
) :
    Function0<Call<Void>> {
    override fun invoke(): Call<Void> {
        return favoritesServices.loggedService.addTrailToFavorites(trailId, listId)
    }
}
