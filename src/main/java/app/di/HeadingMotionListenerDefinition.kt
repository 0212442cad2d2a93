/*
 * Builds the HeadingMotionListener. LocationModule registers it as a single, so one listener built
 * here is shared by every lookup.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import app.recording.HeadingMotionListener

internal object HeadingMotionListenerDefinition : Function2<Scope, ParametersHolder, HeadingMotionListener> {
    override fun invoke(scope: Scope, params: ParametersHolder): HeadingMotionListener {
        // Only resolves if an Android context was registered when Koin started.
        val context = scope.androidContext()
        // Built from scope.androidContext() alone; it reads no definition parameters.
        return HeadingMotionListener(context)
    }
}
