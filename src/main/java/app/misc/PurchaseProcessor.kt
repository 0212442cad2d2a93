/*
 * Starts processing of pending purchases for the logged-in user. The Realm is handed to Koin to
 * build a UserRepository and a BillingManager, which are created lazily on first use. Each
 * emission of observeLoggedUser starts one BillingManager.processPendingPurchases call, and errors
 * end up in the tagged billing log.
 */
package app.misc

import com.veldanix.wikilocandroid.data.repository.UserRepository

import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm

import app.http.TaggedBillingLogger
import app.db.update.BillingManager
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class PurchaseProcessor(private val disposables: CompositeDisposable, realm: Realm) : KoinComponent {

    private val userRepositoryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<UserRepository> { parametersOf(lazyOf(realm)) }
    }

    private val purchaseManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BillingManager> { parametersOf(lazyOf(realm)) }
    }

    /**
     * Created eagerly with the tag PENDING_HELPER, unlike the two lazy dependencies.
     */
    val analytics: TaggedBillingLogger = get { parametersOf("PENDING_HELPER") }

    val purchaseManager: BillingManager get() = purchaseManagerLazy.value

    /**
     * flatMapCompletable runs processing again for every user emission. An error is logged as a
     * string and ends the subscription, which the caller's CompositeDisposable owns.
     */
    fun processPendingPurchases2() {
        analytics.log("processPendingPurchases()")
        disposables.add(userRepositoryLazy.value.observeLoggedUser()
            .flatMapCompletable { user -> purchaseManager.processPendingPurchases(user) }
            .subscribe({}, { analytics.log(it.toString()) })
        )
    }
}
