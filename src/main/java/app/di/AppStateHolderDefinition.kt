/*
 * Koin definition that ignores scope and parameters; each invoke returns a new AppStateHolder.
 */
package app.di

import app.state.AppStateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppStateHolderDefinition : (Scope, ParametersHolder) -> AppStateHolder {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppStateHolder = AppStateHolder()
}
