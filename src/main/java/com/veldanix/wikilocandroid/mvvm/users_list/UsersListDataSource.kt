package com.veldanix.wikilocandroid.mvvm.users_list

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.base.ClearableDataSource
import io.reactivex.Observable
import io.reactivex.Single

/**
 * A user's followers, followees and mates, page by page. Each page comes with the number of the
 * next page, or null when the server gives none.
 */
interface UsersListDataSource : ClearableDataSource {

    val isUserLogged: Observable<Boolean>

    /** Whether userId is the logged user's id. */
    fun isLoggedUser(userId: Long): Boolean

    fun getFollowers(userId: Long, page: Int): Single<Pair<List<UserDb>, Int?>>

    fun getFollowing(userId: Long, page: Int): Single<Pair<List<UserDb>, Int?>>

    fun getMates(userId: Long, page: Int): Single<Pair<List<UserDb>, Int?>>
}
