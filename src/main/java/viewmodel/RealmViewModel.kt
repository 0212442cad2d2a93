package viewmodel

import androidx.lifecycle.ViewModel
import io.realm.Realm
import org.koin.core.component.KoinComponent

/**
 * A view model with its own Realm of the main thread, opened on first use and closed when the
 * view model is cleared.
 */
abstract class RealmViewModel : ViewModel(), KoinComponent {

    /** Handed to the stores that the view model gets from Koin. */
    val realmHolder: Lazy<Realm> = lazy(LazyThreadSafetyMode.NONE) { Realm.getDefaultInstance() }

    val realm: Realm
        get() = realmHolder.value

    override fun onCleared() {
        if (realmHolder.isInitialized() && !realm.isClosed) {
            realm.close()
        }
        super.onCleared()
    }
}
