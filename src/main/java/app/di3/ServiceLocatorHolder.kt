package app.di3

import app.base.BaseViewModel
import app.repository.UserStore
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ServiceLocatorHolder : BaseViewModel() {
    /**
     * Resolved lazily on first access, with the view model's Lazy Realm as the injection parameter.
     */
    val service: Lazy<UserStore> = inject { parametersOf(injectionParameter) }
}
