/*
 * Builds a WaypointDetailViewModel from two definition parameters: the waypoint id as a Long at
 * position 0, then an optional parent trail id.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel

internal object WaypointDetailViewModelFactory : Function2<Scope, ParametersHolder, WaypointDetailViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): WaypointDetailViewModel {
        // First definition parameter
        val waypointId = params.elementAt<Long>(0, Long::class)
        // The parent trail id comes from position 1, read as a nullable Long, so a null passes
        // through to the view model.
        val parentTrailId = params.elementAt<Long?>(1, Long::class)
        return WaypointDetailViewModel(waypointId, parentTrailId)
    }
}
