/*
 * Holds a trail id and a list id and, when invoked, asks the logged-in API to add that trail to
 * that list.
 */
package app.remote

class AddTrailToFavoritesCall(
    private val favoritesServices: ServiceHub,
    private val trailId: Long,
    private val listId: Int
) :
    Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return favoritesServices.loggedService.addTrailToList(trailId, listId)
    }
}
