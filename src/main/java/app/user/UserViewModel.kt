package app.user

import app.base.BaseViewModel
import app.livedata.LiveData2
import app.relay.ResultRelay
import app.remote.TalteDexPageCall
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

    /**
     * Loads the next page of the list from where userEvents ends: its users go to usersSource and
     * userEvents then covers them, with the server's total as its limit; a failure goes to
     * errorSource.
     */
    fun loadNextPage() {
        val offset = userEvents.requestOffset()
        val api = userRepository.userApiAdapter
        disposables.add(
            api.searchUsers(offset, TalteDexPageCall(api, offset)).subscribe({ apiPage ->
                userEvents = Page(offset, apiPage.totalItems, apiPage.pageContent)
                usersSource.accept(apiPage.pageContent)
            }, { errorSource.accept(it) })
        )
    }

    // MARK: Lifecycle
    override fun onCleared() {
        // Disposed before the base cleanup runs, so nothing held in disposables outlives this view
        // model.
        disposables.dispose()
        super.onCleared()
    }

}
