package app.user

import app.base.BaseViewModel
import app.livedata.LiveData2
import app.relay.ResultRelay
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import pages.Page

class UserViewModel : BaseViewModel() {

    /**
     * Resolved lazily from Koin on first access, with this view model's realm passed as the
     * repository's parameter.
     */
    val userRepository: UserRepository by inject { parametersOf(injectionParameter) }

    // MARK: Sources
    @JvmField val usersSource = ResultRelay<List<UserDb>>()
    val users = LiveData2(usersSource)
    @JvmField val userSource = ResultRelay<UserDb?>()
    val user = LiveData2(userSource)
    @JvmField val errorSource = ResultRelay<Throwable>()
    val error = LiveData2(errorSource)

    // MARK: Sinks
    @JvmField val requestedUser = ResultRelay<UserDb>()
    var userEvents = Page<UserDb>(0, Int.MAX_VALUE, emptyList())

    // MARK: Disposable containter
    val disposables = CompositeDisposable()

    // MARK: Lifecycle
    override fun onCleared() {
        // Disposed before the base cleanup runs, so nothing held in disposables outlives this view
        // model.
        disposables.dispose()
        super.onCleared()
    }

}
