package app.di3

import app.base.BaseViewModel
import app.repository.UserStore
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import purchases.UserPurchases

class ServiceLocatorHolder : BaseViewModel() {
    /**
     * Resolved lazily on first access, with the view model's Lazy Realm as the injection parameter.
     */
    val service: Lazy<UserStore> = inject { parametersOf(injectionParameter) }

    /**
     * The logged user's products, in their display order, each time the logged user changes. A
     * lifetime nav pack without premium can be upgraded.
     */
    fun purchases(): Flowable<UserPurchases> =
        service.value.observeLoggedUser()
            .filter { it.isPresent }
            .map { loggedUser ->
                val user = loggedUser.get()
                val products = user.orderedProducts()
                UserPurchases(products, !user.hasPremiumFeatures() && products.any { it.isNavPackLifetime })
            }
            .observeOn(AndroidSchedulers.mainThread())
}
