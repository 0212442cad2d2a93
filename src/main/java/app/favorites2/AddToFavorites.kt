/*
 * Builds the action that puts the view model's trail into one list and returns a Single of the
 * navigation event that follows. When the list is below its limit, it logs an analytics event and
 * adds the trail through the data source. When the list is full, it skips the write and answers
 * FavoritesFull.
 */
package app.favorites2

import analytics.AnalyticsEventAdapter
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.Single
import app.misc.AnalyticsLogger

/**
 * Adds the trail to the given list, or reports that the list is full.
 */
class AddToFavorites internal constructor(private val viewModel: TrailListViewModel, private val list: TrailListDb) :
    () -> Single<TrailListViewModel.ListNavigation> {
    override fun invoke(): Single<TrailListViewModel.ListNavigation> {
        val result: Single<TrailListViewModel.ListNavigation>
        // The default favorites list holds up to 1000 trails and any other list up to 50. For
        // example, a non-default list with 50 trails is already full, so the add is refused.
        if (list.isDefaultFavoritesList && list.count >= 1000 || !list.isDefaultFavoritesList && list.count >= 50) {
            // Re-emits the current ids unchanged, or an empty list if none were set, so listIds
            // subscribers get a fresh value even though nothing was added.
            viewModel.listIdsState.onNext(viewModel.listIdsState.value ?: emptyList())
            result = Single.just<TrailListViewModel.ListNavigation>(TrailListViewModel.ListNavigation.FavoritesFull())
        } else {
            // The event is sent as soon as invoke runs, before the add is subscribed, so it is
            // logged even if the add later fails.
            viewModel.tracker.logger.sendEvent(AnalyticsEventAdapter(AnalyticsLogger.AnalyticsEvent.ADD_TO_FAVOURITES))
            // OpenTrailList follows only once the add completes; an add error reaches the
            // subscriber instead.
            result = viewModel.dataSource.addToList(viewModel.trailListId, list)
                .andThen(Single.just<TrailListViewModel.ListNavigation>(TrailListViewModel.ListNavigation.OpenTrailList(list)))
        }
        return result
    }
}
