package app.di

import diagnostics.DiagnosticsCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A factory definition: each lookup builds a new DiagnosticsCache over the Android context.
 */
internal object DiagnosticsCacheFactory : Function2<Scope, ParametersHolder, DiagnosticsCache> {
	override fun invoke(scope: Scope, it: ParametersHolder): DiagnosticsCache = DiagnosticsCache(scope.androidContext())
}
