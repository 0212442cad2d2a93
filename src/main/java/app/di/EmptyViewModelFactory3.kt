/*
 * Builds a new UploadsViewModel with no dependencies, ignoring both the scope and any definition
 * parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.events.UploadsViewModel

internal object EmptyViewModelFactory3 : Function2<Scope, ParametersHolder, UploadsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): UploadsViewModel {
        return UploadsViewModel()
    }
}
