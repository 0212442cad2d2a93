/*
 * Loads one page at a time of a user's followers, followed users or mates through the data source
 * and publishes each page on the users stream. loadPage picks the request from the list type and
 * runs it through subscribeWithLoading. On success it pushes the user list, moves page to the next
 * page and clears pageLoading. Errors go to emitError and leave both values unchanged. Callers
 * read and write page and pageLoading to decide when the next load may start.
 */
package com.veldanix.wikilocandroid.mvvm.users_list

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.base.DataSourcedViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class UsersListViewModel(
    private val usersListType: UsersListType,
    private val userId: Long,
    private var page: Int,
    dataSource: UsersListDataSource
) : DataSourcedViewModel<UsersListDataSource, Any>(dataSource) {

    /**
     * BehaviorSubject replays the latest page to each new subscriber, and hide() exposes it as a
     * read-only stream.
     */
    private val usersSubject = BehaviorSubject.create<List<UserDb>>()
    val users: Observable<List<UserDb>> = usersSubject.hide()

    /**
     * Starts true, and only a successful load sets it false.
     */
    private var pageLoading = true
    val isUserLogged: Observable<Boolean> by lazy {
        dataSource.isUserLogged
    }

    val isCurrentUser: Boolean
        get() = dataSource.isLoggedUser(userId)

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getUsersListType(): UsersListType {
        return usersListType
    }

    fun isPageLoading() = pageLoading

    fun setPageLoading(loading: Boolean) {
        this.pageLoading = loading
    }

    fun loadPage(page: Int) {
        val usersRequest = when (usersListType) {
            UsersListType.Followers -> dataSource.getFollowers(userId, page)
            UsersListType.Following -> dataSource.getFollowing(userId, page)
            UsersListType.Mates -> dataSource.getMates(userId, page)
        }
        subscribeWithLoading(usersRequest, { users ->
            usersSubject.onNext(users.first)
            // Uses the server's next page when given. When that is null, the next page is the
            // requested one plus one, so loading page 2 sets page to 3.
            this.page = users.second ?: page + 1
            pageLoading = false
        }, { emitError(it) })
    }

    enum class UsersListType {
        Followers,
        Following,
        Mates
    }
}
