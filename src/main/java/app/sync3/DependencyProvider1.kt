/*
 * Wraps a Koin lookup of TrailStore as a no-argument function that resolves the store anew on
 * every call.
 */
package app.sync3

import app.repository.TrailStore
import koin.KoinComponent
import koin.ScopedKoinComponent
import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition

@OptIn(KoinInternalApi::class)
class DependencyProvider1(@JvmField val scope: KoinComponent, @JvmField val qualifier: Function0<*>) : Lambda<Any?>(0), () -> Any? {

    // Resolves from the component's own scope, or else from the root scope.
    override fun invoke(): Any? {
        // The qualifier field goes to Koin as the parameters definition; the lookup's own
        // qualifier argument is null.
        return (if (scope is ScopedKoinComponent) scope.scope else scope.getKoin().scopeRegistry.rootScope).get(TrailStore::class, null, qualifier as ParametersDefinition)
    }
}
