/*
 * Wraps a Koin lookup of FollowedTrailStore as a no-argument function; every call repeats the
 * resolution, and the result is returned as Any?.
 */
package app.sync3

import app.repository.FollowedTrailStore
import koin.KoinComponent
import koin.ScopedKoinComponent
import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition

@OptIn(KoinInternalApi::class)
class DependencyProvider8(@JvmField val scope: KoinComponent, @JvmField val qualifier: Function0<*>) : Lambda<Any?>(0), () -> Any? {

    // Resolves from the component's own scope, or else from the root scope.
    override fun invoke(): Any? {
        // Koin receives null as qualifier and the qualifier field as the parameters definition.
        return (if (scope is ScopedKoinComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope).get(FollowedTrailStore::class, null, qualifier as ParametersDefinition)
    }
}
