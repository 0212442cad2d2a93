package app.base

import androidx.lifecycle.ViewModel
import io.realm.Realm
import org.koin.core.component.KoinComponent

/**
 * Base of the view models that resolve Realm-backed dependencies through Koin: the Lazy Realm they
 * pass as the lookup parameter is opened on first use and closed when the view model is cleared.
 */
abstract class BaseViewModel : ViewModel(), KoinComponent {

    val injectionParameter: Lazy<Realm> = lazy { Realm.getDefaultInstance() }

    override fun onCleared() {
        if (injectionParameter.isInitialized()) {
            injectionParameter.value.close()
        }
        super.onCleared()
    }
}
