package common

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * Publishes the results each time they change while the LiveData has active observers.
 */
class RealmLiveData<T>(private val results: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val listener = RealmChangeListener<RealmResults<T>> { value = it }

    override fun onActive() {
        if (results.isLoaded) {
            value = results
        }
        results.addChangeListener(listener)
    }

    override fun onInactive() {
        results.removeAllChangeListeners()
    }
}
