package app.di

import app.billing.BillingSource
import app.db.update.PurchaseRepository
import app.http.TaggedBillingLogger
import app.preferences.PreferencesProvider
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter
import com.veldanix.wikilocandroid.data.repository.UserRepository

internal object PurchaseRepositoryFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        // First definition parameter
        val p0 = params.a(0, hj.d_2::class) as hj.d_2
        val p1 = scope.a(PurchasesApiAdapter::class, null, null) as PurchasesApiAdapter
        val p2 = scope.a(BillingSource::class, null, null) as BillingSource
        // p0 is used only here, wrapped in RealmProviderFunction for the UserRepository lookup;
        // PurchaseRepository never receives it directly.
        val p3 = scope.a(UserRepository::class, null, RealmProviderFunction(p0)) as UserRepository
        val p4 = scope.a(PreferencesProvider::class, null, null) as PreferencesProvider
        // The logger lookup passes RepositoryNameProvider in the same third position as
        // RealmProviderFunction above.
        val p5 = scope.a(TaggedBillingLogger::class, null, RepositoryNameProvider) as TaggedBillingLogger
        return PurchaseRepository(p1, p2, p3, p4, p5)
    }
}
