/*
 * Specializes the user detail screen for the logged-in user, reading the user, the favourite-list
 * expiry and the list summaries from the logged-user data source on each access. On construction
 * it starts a favourite-list load only when the user has no favourite lists and the source reports
 * that a load is due. When no master avatar is set, avatar loading skips the base load and emits
 * an AvatarEvent straight away.
 */
package com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel

import android.text.TextUtils
import com.veldanix.wikilocandroid.data.repository.user.LoggedUserDataSource
import com.veldanix.wikilocandroid.data.repository.user.LoggedUserRepository
import com.veldanix.wikilocandroid.dataprovider.dbmodel.LoggedUserDb
import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.reactivex.Observable
import java.util.Date

class LoggedUserDetailViewModel(override val dataSource: LoggedUserDataSource) : UserDetailViewModel(dataSource) {

    class AvatarEvent(user: UserDb?) : UserDetailViewModel.UserEvent(user)

    init {
        /**
         * A null user or null favoriteLists counts as zero, so either one passes this first check.
         */
        if ((user?.favoriteLists?.size ?: 0) == 0 &&
            (dataSource as LoggedUserDataSource.Actions).shouldLoadFavoriteLists()
        ) {
            subscribeWithLoading((dataSource as LoggedUserDataSource.Actions).loadFavoriteLists())
        }
    }

    override val isEditable: Boolean
        get() = true

    override val isSelf: Boolean
        get() = true

    override val isFollowable: Boolean
        get() = true

    override fun loadAvatar() {
        // TextUtils.isEmpty treats null and empty alike, so a null user also emits
        // AvatarEvent(null).
        if (TextUtils.isEmpty(user?.avatarMaster)) {
            resultSubject.onNext(AvatarEvent(user))
        } else {
            super.loadAvatar()
        }
    }

    override val expiryDate: Date?
        get() {
            val loggedUser = (dataSource as LoggedUserRepository.Actions).loggedUser()
            if (loggedUser != null && loggedUser.totalOwnFavoriteLists() > 0) {
                // A missing or non-positive expiry yields null; for example 0 gives null, while a
                // positive value becomes Date of that many milliseconds.
                return loggedUser.expireFavoriteList?.takeIf { it > 0 }?.let {
                    Date(it)
                }
            }
            return null
        }

    override val user: UserDb?
        get() {
            return (dataSource as LoggedUserRepository.Actions).loggedUser()?.user
        }

    override fun userStream(): Observable<UserDb> = (dataSource as LoggedUserDataSource.Actions).getFlowableLoggedUser().map(
        LoggedUserDb::getUser
    ).toObservable()

    override val favoriteLists: List<TrailListDb>
        get() {
            // Always three entries in fixed order: own, saved, notMarkedToUpload.
            val listOfLists = listOf(
                (dataSource as LoggedUserDataSource.Actions).trailListOf(TrailListDb.Type.own),
                (dataSource as LoggedUserDataSource.Actions).trailListOf(TrailListDb.Type.saved),
                (dataSource as LoggedUserDataSource.Actions).trailListOf(TrailListDb.Type.notMarkedToUpload)
            )

            return listOfLists
        }
}
