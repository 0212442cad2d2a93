package app.di

import app.realm.UploadScheduler
import app.settings.AppSettings
import app.settings.UploadPreference
import app.work.EventExecutor
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UploadSchedulerDefinition : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any? {
        val lazyRealm = parameters.component1<Lazy<Realm>>()
        val eventExecutor = scope.get<EventExecutor>()
        // UploadPreference is resolved against the caller's Realm, the same one the scheduler
        // receives below.
        val uploadPreference = scope.get<UploadPreference>(null, RealmLazyH(lazyRealm))
        val appSettings = scope.get<AppSettings>()
        // The scheduler keeps the same lazyRealm, so the preference and the scheduler share one
        // Realm.
        return UploadScheduler(eventExecutor, uploadPreference, appSettings, lazyRealm)
    }
}
