package app.favorites2

import analytics.AnalyticsEventAdapter
import com.veldanix.wikilocandroid.data.model.TrailListDb
import ei.u_2
import app.misc.AnalyticsLogger

/**
 * Removes the trail from the given list.
 */
class RemoveFromFavorites internal constructor(private val viewModel: TrailListViewModel, private val list: TrailListDb) :
    () -> u_2<TrailListViewModel.ListNavigation> {
    override fun invoke(): u_2<TrailListViewModel.ListNavigation> {
        val result: u_2<TrailListViewModel.ListNavigation>
        // Tracked when invoke runs, regardless of whether the removal later completes.
        viewModel.tracker.logger.track(AnalyticsEventAdapter(AnalyticsLogger.AnalyticsEvent.REMOVE_FROM_FAVOURITES))
        // After removal the navigation target is EditTrailList, while adding leads to
        // OpenTrailList.
        result = viewModel.dataSource.removeFromList(viewModel.trailListId, list)
            .g(u_2.m<TrailListViewModel.ListNavigation>(TrailListViewModel.ListNavigation.EditTrailList(list)))
        return result
    }
}
