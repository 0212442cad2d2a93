package com.veldanix.wikilocandroid.data.repository

import futures.t_2
import futures.v_2
import androidx.lifecycle.MediatorLiveData
import api.ListResponse
import api.UserApiAdapter
import api.execute
import client.ClientInfo
import com.veldanix.dtomobile.request.UserDetailData
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.UserDetail
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import dao.UserDAO
import ei.g_2
import ei.u_2
import io.realm.RealmList
import `j$`.util.Optional
import navigation.UserOrigin
import reconciliation.ReconciliationHelper
import si.o_2
import upload.TrailUploader

class UserRepository constructor(
    val userApiAdapter: UserApiAdapter,
    val userDAO: UserDAO,
    val reconciliationHelper: ReconciliationHelper,
    val trailUploader: TrailUploader,
    val trailRepository: TrailRepository,
    val imageScalingHelper: ImageScalingHelper,
) {

    fun getLoggedUser(): u_2<LoggedUserDb> = observeLoggedUser().n { o -> o.get() }

    /**
     * Scales the picture at avatarUri, uploads it as the logged user's avatar and gives the updated user.
     */
    @Suppress("UNCHECKED_CAST")
    fun uploadAvatar(loggedUser: LoggedUserDb, avatarUri: android.net.Uri): io.reactivex.Single<LoggedUserDb> =
        app.sync2.CallbackHandler(this, avatarUri, 2).apply(loggedUser) as io.reactivex.Single<LoggedUserDb>

    fun getLoggedUserFlow(): g_2<Optional<LoggedUserDb>> = userDAO.observeLoggedUser()

    fun observeLoggedUser(): u_2<Optional<LoggedUserDb>> =
        u_2.l {
            userDAO.getLoggedUser()
        }

    fun observeLoggedUserId(): u_2<Long> = o_2(getLoggedUser()) { it.id }

    fun isLoggedIn(): u_2<Boolean> =
        o_2(observeLoggedUser()) { it.isPresent }

    fun fetchUser(id: Long): u_2<UserDb> {
        val request = userApiAdapter.execute { userApiAdapter.getUser(id) }
        return pi.i_2(request)
            .v { response: ListResponse<UserDb> -> saveUsers(response).firstOrNull() ?: throw UserNotFoundException(id) }
    }

    fun observePendingTrailCount(): g_2<Int> {
        val loggedUser = getLoggedUserFlow()

        val enqueued = t_2.a_2.ENQUEUED
        val blocked = t_2.a_2.BLOCKED
        val running = t_2.a_2.RUNNING

        val uploadQueryBuilder = v_2.a_2()
        uploadQueryBuilder.c.addAll(k3.a_2.i1("tagTrailUpload2"))
        uploadQueryBuilder.a(k3.a_2.j1(arrayOf(enqueued, blocked, running)))
        val uploadWorkInfos = trailUploader.workManager.k(uploadQueryBuilder.b())
        val uploadCount = MediatorLiveData<Int>()
        uploadCount.addSource(uploadWorkInfos, androidx.lifecycle.k0_2(uploadCount) { works: List<t_2> -> works.size })
        val uploadWorks: g_2<Int> = tc.b_2.b(tc.b_2(uploadCount))

        val deleteQueryBuilder = v_2.a_2()
        deleteQueryBuilder.c.addAll(k3.a_2.i1("tagTrailDelete"))
        deleteQueryBuilder.a(k3.a_2.j1(arrayOf(enqueued, blocked, running)))
        val deleteWorkInfos = trailUploader.workManager.k(deleteQueryBuilder.b())
        val deleteCount = MediatorLiveData<Int>()
        deleteCount.addSource(deleteWorkInfos, androidx.lifecycle.k0_2(deleteCount) { works: List<t_2> -> works.size })
        val deleteWorks: g_2<Int> = tc.b_2.b(tc.b_2(deleteCount))

        return g_2
            .l(
                loggedUser,
                uploadWorks,
                deleteWorks,
                trailRepository.trailDAO.observeErrorCount(),
            ) { logged: Optional<LoggedUserDb>, works: Int, deleteWorks: Int, dbErrors: Int ->
                (if (logged.orElse(null) != null) works else 0) + deleteWorks + dbErrors
            }
    }

    fun saveUsers(response: ListResponse<UserDb>): List<UserDb> {
        val remoteList = response.result
        val results = RealmList<UserDb>()
        k3.a_2.I0(reconciliationHelper.getRealm()) {
            remoteList.mapTo(results) { user -> reconciliationHelper.reconcileUser(user) }
        }
        return results
    }

    fun fetchUserDetail(userId: Long, spamMotiveId: UserOrigin?): u_2<UserDetail> {
        val data = UserDetailData(
            ClientInfo.userDetailValue(),
            spamMotiveId?.source,
            spamMotiveId?.sourceDetail,
        ).apply {
            spamMotiveId?.utmParams?.utmContent?.let {
                this.setCampaignId(it)
            }
        }
        return userApiAdapter.execute(withRetry = false) { userApiAdapter.getUserDetail(userId, data) }
            .i()
            .n { userApiAdapter.toUserDetail(it) }
            .n { userDetail -> userDAO.saveUserDetail(userDetail) }
            .p { throw UserNotFoundException(userId) }
    }

    fun updateFavoriteLists(favoriteLists: List<TrailListDb>): ei.b_2 {
        return si.j_2(getLoggedUser()) { loggedUser ->
            userDAO.updateFavoriteLists(loggedUser, favoriteLists)
        }
    }

    fun deleteUser(id: Long): ei.b_2 {
        val request = userApiAdapter.execute { userApiAdapter.deleteUser(id) }
        return pi.i_2(request)
    }

    class UserNotFoundException(id: Long) : Exception("the user with id=$id was not found")
}
