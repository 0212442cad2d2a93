package app.sync3

import app.db.update.ConfigFetcher
import koin.KoinComponent
import koin.ScopedKoinComponent
import kotlin.jvm.internal.Lambda

/**
 * Each invoke repeats the ConfigFetcher lookup; the result is typed Any?, so no cast happens here.
 */
class DependencyProvider9(@JvmField val scope: KoinComponent, @JvmField val qualifier: Function0<*>) : Lambda<Any?>(0), () -> Any? {

    // Resolves from the component's own scope, or else from the root scope.
    override fun invoke(): Any? {
        return (if (scope is ScopedKoinComponent) scope.scope else scope.koin.a.d).a(ConfigFetcher::class, null, qualifier)
    }
}
