/*
 * Builds the BillingManager. It reads a Lazy Realm from the caller's parameters and resolves the
 * other four collaborators from the scope. TrailModule registers it as a single, so only the
 * parameters of the first resolution are ever read.
 */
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
        val lazyRealm = params.elementAt<Lazy<Realm>>(0, Lazy::class)
        // Resolved without a qualifier or parameters, like the billing source on the next line.
        val purchasesApi = scope.get<PurchasesApiAdapter>()
        val billingSource = scope.get<BillingSource>()
        // lazyRealm is used only here, wrapped in RealmProviderFunction for the UserRepository lookup;
        // BillingManager never receives it directly.
        val userRepository = scope.get<UserRepository>(null, RealmProviderFunction(lazyRealm))
        val preferences = scope.get<PreferencesProvider>()
        // No qualifier; RepositoryNameProvider is passed as the logger's parameter definition.
        val logger = scope.get<TaggedBillingLogger>(null, RepositoryNameProvider)
        // Arguments go by position: API adapter, billing source, user repository, preferences,
        // logger.
        return BillingManager(purchasesApi, billingSource, userRepository, preferences, logger)
    }
}
