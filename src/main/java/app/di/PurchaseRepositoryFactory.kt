package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import io.realm.Realm
import app.billing.BillingSource
import app.db.update.BillingManager
import app.http.TaggedBillingLogger
import app.preferences.PreferencesProvider
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter
import com.veldanix.wikilocandroid.data.repository.UserRepository

internal object PurchaseRepositoryFactory : Function2<Scope, ParametersHolder, BillingManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): BillingManager {
        // First definition parameter
        val p0 = params.elementAt<Lazy<Realm>>(0, Lazy::class)
        val p1 = scope.get<PurchasesApiAdapter>()
        val p2 = scope.get<BillingSource>()
        // p0 is used only here, wrapped in RealmProviderFunction for the UserRepository lookup;
        // BillingManager never receives it directly.
        val p3 = scope.get<UserRepository>(null, RealmProviderFunction(p0))
        val p4 = scope.get<PreferencesProvider>()
        // The logger lookup passes RepositoryNameProvider in the same third position as
        // RealmProviderFunction above.
        val p5 = scope.get<TaggedBillingLogger>(null, RepositoryNameProvider)
        return BillingManager(p1, p2, p3, p4, p5)
    }
}
