/*
 * Provides a TrailUploadStatusStore from Koin on demand and runs the lookup again on every call.
 */
package app.sync3

import app.repository.TrailUploadStatusStore
import koin.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder

@OptIn(KoinInternalApi::class)
class TrailUploadServiceProvider(
    val scope: KoinComponent,
    val parameters: () -> ParametersHolder
) : () -> TrailUploadStatusStore {

    /**
     * The first line picks the scope, either the caller's own or the root scope; the second
     * resolves the store with the given parameters.
     */
    override fun invoke() =
        (if (scope is KoinScopeComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope)
            .get<TrailUploadStatusStore>(parameters = parameters)
}
