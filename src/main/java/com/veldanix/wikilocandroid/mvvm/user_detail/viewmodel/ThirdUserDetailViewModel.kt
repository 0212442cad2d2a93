/*
 * Shows another user's profile by id, fetching it through the data source and reading it back from
 * the local store on each access. Construction loads the user when loadOnCreate is set, and loads
 * it again the first time userResults emits. The favourite lists are one built own-trails entry
 * that carries the user's trail count.
 */
package com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel

import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.VeldanixApp
import com.veldanix.wikilocandroid.data.repository.user.ThirdUserDataSource
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.Observable

class ThirdUserDetailViewModel(private val userId: Long, loadOnCreate: Boolean, override val dataSource: ThirdUserDataSource) : UserDetailViewModel(dataSource) {

    init {

        (dataSource as ThirdUserDataSource.Actions).userResults.asObservable().take(1).subscribe({ loadUser() }, { })

        if (loadOnCreate) {
            loadUser()
        }
    }

    private fun loadUser() {
        subscribeWithLoading((dataSource as ThirdUserDataSource.Actions).fetchUser(userId), onComplete = {})
    }

    override val isEditable: Boolean
        get() = false

    override val isSelf: Boolean
        get() = false

    override val isFollowable: Boolean
        get() = user?.isOrg == true || hasExtraTabs

    val hasExtraTabs: Boolean
        get() = false


    override val user: UserDb?
        get() = (dataSource as ThirdUserDataSource.Actions).findUser(userId)

    /**
     * If the user is not stored yet, the stream fails at once with a RuntimeException.
     */
    override fun userStream(): Observable<UserDb> = (dataSource as ThirdUserDataSource.Actions).findUser(userId)?.asFlowable<UserDb>()?.toObservable()
        ?: Observable.error(RuntimeException("User not found"))


    override val favoriteLists: List<TrailListDb>
        get() {
            val ownList = TrailListDb()
            ownList.type = TrailListDb.Type.thirdUserOwn
            ownList.name = VeldanixApp.getInstance().getString(R.string.trails)
            ownList.count = user?.trailCount ?: 0

            return listOf(ownList)
        }
}
