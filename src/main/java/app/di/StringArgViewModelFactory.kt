/*
 * Builds a TrailDetailViewModel for one trail. The trail uuid must be passed as the first
 * definition parameter, as a String.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.trail.detail.TrailDetailViewModel

internal object StringArgViewModelFactory : Function2<Scope, ParametersHolder, TrailDetailViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TrailDetailViewModel {
        // First definition parameter
        val trailUuid = params.elementAt<String>(0, String::class)
        // A new view model is built on each call.
        return TrailDetailViewModel(trailUuid)
    }
}
