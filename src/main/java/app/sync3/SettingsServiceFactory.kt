/*
 * Supplies a WayPointStore from Koin on each call, taking it from the caller's own scope when one
 * exists.
 */
package app.sync3

import app.repository.WayPointStore
import koin.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder

@OptIn(KoinInternalApi::class)
class SettingsServiceFactory(val scope: KoinComponent, val parameters: () -> ParametersHolder) : () -> WayPointStore {
    /**
     * Otherwise the root scope serves it, with the given parameters.
     */
    override fun invoke() = (if (scope is KoinScopeComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope).get<WayPointStore>(parameters = parameters)
}
