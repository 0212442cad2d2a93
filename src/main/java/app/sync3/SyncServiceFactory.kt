/*
 * Gives back a UserStore from Koin on every invocation, looked up in the caller's scope when it
 * has one.
 */
package app.sync3

import app.repository.UserStore
import koin.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder

@OptIn(KoinInternalApi::class)
class SyncServiceFactory(val scope: KoinComponent, val parameters: () -> ParametersHolder) : () -> UserStore {
    /**
     * Callers without a scope resolve from the root scope.
     */
    override fun invoke() = (if (scope is KoinScopeComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope).get<UserStore>(parameters = parameters)
}
