package app.di

import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The app's WorkManager, which the upload schedulers enqueue their work on.
 */
internal object TaskExecutorDefinition : Function2<Scope, ParametersHolder, WorkManager> {
	override fun invoke(scope: Scope, it: ParametersHolder): WorkManager = WorkManager.getInstance(scope.androidContext())
}
