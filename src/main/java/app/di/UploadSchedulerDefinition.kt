/*
 * Builds an UploadScheduler from WorkManager, ErrorLogger and an UploadPreference, and hands it
 * the caller's Lazy<Realm> taken from the first lookup parameter.
 */
package app.di

import app.realm.UploadScheduler
import androidx.work.WorkManager
import app.settings.UploadPreference
import logging.ErrorLogger
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UploadSchedulerDefinition : (Scope, ParametersHolder) -> UploadScheduler {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UploadScheduler {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        val workManager = scope.get<WorkManager>()
        // RealmLazyH wraps the same Lazy<Realm>, so UploadPreference is resolved against the
        // scheduler's Realm.
        val uploadPreference = scope.get<UploadPreference>(null, RealmLazyH(lazyRealm))
        val errorLogger = scope.get<ErrorLogger>()
        return UploadScheduler(workManager, uploadPreference, errorLogger, lazyRealm)
    }
}
