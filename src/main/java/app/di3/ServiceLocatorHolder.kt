package app.di3

import app.base.BaseViewModel
import app.repository.UserStore
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ServiceLocatorHolder : BaseViewModel() {
    /**
     * Resolved lazily on first access, with key passed as the injection parameter.
     */
    val service: Lazy<UserStore> = inject { parametersOf(key) }
}
