/*
 * Builds the action that takes the view model's trail out of one list and returns a Single of the
 * navigation event that follows. It logs an analytics event first and has no size check.
 */
package app.favorites2

import analytics.AnalyticsEventAdapter
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.Single
import app.misc.AnalyticsLogger

/**
 * Removes the trail from the given list.
 */
class RemoveFromFavorites internal constructor(private val viewModel: TrailListViewModel, private val list: TrailListDb) :
    () -> Single<TrailListViewModel.ListNavigation> {
    override fun invoke(): Single<TrailListViewModel.ListNavigation> {
        val result: Single<TrailListViewModel.ListNavigation>
        // Sent when invoke runs, before the removal is subscribed, so it is logged even if the
        // removal fails.
        viewModel.tracker.logger.sendEvent(AnalyticsEventAdapter(AnalyticsLogger.AnalyticsEvent.REMOVE_FROM_FAVOURITES))
        // EditTrailList follows only when the removal completes; a failure is passed on as the
        // Single's error.
        result = viewModel.dataSource.removeFromList(viewModel.trailListId, list)
            .andThen(Single.just<TrailListViewModel.ListNavigation>(TrailListViewModel.ListNavigation.EditTrailList(list)))
        return result
    }
}
