/*
 * When invoked, asks the logged-in API to remove the stored trail from the favorite list with the
 * stored id.
 */
package app.remote

class RemoveTrailFromFavoritesCall(
    private val favoritesServices: ServiceHub,
    private val trailId: Long,
    private val listId: Int
) :
    Function0<io.reactivex.Maybe<Void>> {
    override fun invoke(): io.reactivex.Maybe<Void> {
        return favoritesServices.loggedService.removeTrailFromList(trailId, listId)
    }
}
