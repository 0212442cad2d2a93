/*
 * Resolves a WaypointUploadStatusRepository through Koin on every call.
 */
package app.sync3

import app.repository.WaypointUploadStatusRepository
import koin.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder

@OptIn(KoinInternalApi::class)
internal class WaypointUploadServiceLookupAlt(val scope: KoinComponent, val parameters: () -> ParametersHolder) : () -> WaypointUploadStatusRepository {
    /**
     * If the component is a KoinScopeComponent its scope serves the lookup; otherwise the root
     * scope does, with the parameters lambda forwarded as is.
     */
    override fun invoke() = (if (scope is KoinScopeComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope).get<WaypointUploadStatusRepository>(parameters = parameters)
}
