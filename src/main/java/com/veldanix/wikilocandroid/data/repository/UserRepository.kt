/*
 * Handles the logged user and other users by joining server calls with the local user store. Reads
 * of the logged user come from the store, wrapped in Optional. Fetched users are merged into
 * Realm, through saveUsers or saveUser, before they are returned. updateUser chains the profile
 * edit, the avatar upload and a refetch, then applies the result inside a store write.
 * observePendingTrailCount combines the logged user, the queued WorkManager upload and delete
 * jobs, and the stored error count into one live total, bridging LiveData to Flowable on the main
 * thread.
 */
package com.veldanix.wikilocandroid.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import app.activity.feed.ActivityItem
import app.realm.UploadScheduler
import app.remote.ApiPage
import app.db.update.UserUnmuteUpdate
import app.remote.EditUserProfileCall
import app.remote.UnmuteUserCall
import app.remote.UserRepository2
import app.repository.UserStore
import client.ClientInfo
import com.veldanix.dtomobile.request.UserDetailData
import com.veldanix.dtomobile.request.UserEditInfoData
import com.veldanix.wikilocandroid.data.model.UserEditWrapperDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.UserDetail
import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function4
import io.realm.RealmList
import java.util.Optional
import app.sync2.RealmMerger
import app.util.AppUtils

class UserRepository constructor(
    val userApiAdapter: UserRepository2,
    val userDAO: UserStore,
    val reconciliationHelper: RealmMerger,
    val trailUploader: UploadScheduler,
    val trailRepository: TrailRepository,
    val imageScalingHelper: ImageScalingHelper,
) {

    /**
     * Optional.get throws when no user is logged in, so this Single fails instead of emitting.
     */
    fun getLoggedUser(): Single<LoggedUserDb> = observeLoggedUser().map { o -> o.get() }

    /**
     * Scales the picture at avatarUri, uploads it as the logged user's avatar and gives the updated user.
     */
    @Suppress("UNCHECKED_CAST")
    fun uploadAvatar(loggedUser: LoggedUserDb, avatarUri: android.net.Uri): io.reactivex.Single<LoggedUserDb> =
        app.sync2.CallbackHandler(this, avatarUri, 2).apply(loggedUser) as io.reactivex.Single<LoggedUserDb>

    fun getLoggedUserFlow(): Flowable<Optional<LoggedUserDb>> = userDAO.observeLoggedUser()

    /**
     * Reads the store once per subscription, not continuously; fromCallable delays the read until
     * subscription. getLoggedUserFlow is the stream that keeps emitting.
     */
    fun observeLoggedUser(): Single<Optional<LoggedUserDb>> =
        Single.fromCallable {
            Optional.ofNullable(userDAO.getLoggedUser())
        }

    /**
     * Fails in the same way as getLoggedUser when no one is logged in.
     */
    fun observeLoggedUserId(): Single<Long> = getLoggedUser().map { it.user.id }

    fun isLoggedIn(): Single<Boolean> =
        observeLoggedUser().map { it.isPresent }

    /**
     * Takes the first user of the saved page; an empty page fails with UserNotFoundException.
     */
    fun fetchUser(id: Long): Single<UserDb> {
        val request = userApiAdapter.getUser(id)
        return request.toSingle()
            .map { response: ApiPage<UserDb> -> saveUsers(response).firstOrNull() ?: throw UserNotFoundException(id) }
    }

    /**
     * Sends the profile edits: name and about, then the avatar when one is given. The user is then
     * fetched (and stored) again and handed to onUpdated inside a write on the stored logged user,
     * so the caller can copy its fields onto a stored user. Failures are reported, not thrown.
     */
    fun updateUser(edit: UserEditWrapperDb, onUpdated: (UserDb) -> Unit): io.reactivex.disposables.Disposable {
        val info = userApiAdapter.applyPolicy(
            request = EditUserProfileCall(userApiAdapter, UserEditInfoData(edit.name, edit.about))
        ).ignoreElement()
        val avatarUri = edit.avatar?.uri
        // With no avatar this completes at once, and the upload step is skipped.
        val avatar = if (avatarUri == null) Completable.complete()
        else getLoggedUser().flatMap { uploadAvatar(it, android.net.Uri.parse(avatarUri)) }.ignoreElement()
        // The steps run in order: info, then avatar, then refetch. Single.defer builds the fetch
        // request only after both earlier steps complete. A failure at any step skips the rest and
        // goes to the error callback. The chain is subscribed here, and the returned Disposable
        // lets the caller cancel it.
        return info.andThen(avatar).andThen(Single.defer { fetchUser(edit.userId) })
            .subscribe({ updated ->
                userDAO.getLoggedUser()?.user?.let { stored -> userDAO.updateUser(stored) { onUpdated(updated) } }
            }, { error -> AndroidUtils.reportException(error, false) })
    }

    /**
     * combineLatest emits nothing until each of the four sources has emitted once; after that,
     * every change in any source emits a new total.
     */
    fun observePendingTrailCount(): Flowable<Int> {
        val loggedUser = getLoggedUserFlow()

        val enqueued = WorkInfo.State.ENQUEUED
        val blocked = WorkInfo.State.BLOCKED
        val running = WorkInfo.State.RUNNING

        // Only enqueued, blocked or running jobs are counted, so finished, failed or cancelled
        // jobs drop out of the total.
        val uploadQueryBuilder = WorkQuery.Builder.fromTags(listOf("tagTrailUpload2"))
        uploadQueryBuilder.addStates(listOf(enqueued, blocked, running))
        val uploadWorkInfos = trailUploader.workManager.getWorkInfosLiveData(uploadQueryBuilder.build())
        val uploadCount = MediatorLiveData<Int>()
        // The mediator turns each list of matching jobs into its size.
        uploadCount.addSource(uploadWorkInfos) { works: List<WorkInfo> -> uploadCount.value = works.size }
        val uploadWorks: Flowable<Int> = toFlowable(uploadCount)

        val deleteQueryBuilder = WorkQuery.Builder.fromTags(listOf("tagTrailDelete"))
        deleteQueryBuilder.addStates(listOf(enqueued, blocked, running))
        val deleteWorkInfos = trailUploader.workManager.getWorkInfosLiveData(deleteQueryBuilder.build())
        val deleteCount = MediatorLiveData<Int>()
        deleteCount.addSource(deleteWorkInfos) { works: List<WorkInfo> -> deleteCount.value = works.size }
        val deleteWorks: Flowable<Int> = toFlowable(deleteCount)

        // For example, a logged user with totalTrailsCount 12, 2 upload jobs, 1 delete job and 3
        // stored errors gives 18. With no logged user the upload jobs are dropped too, giving 1 +
        // 3 = 4.
        return Flowable
            .combineLatest(
                loggedUser,
                uploadWorks,
                deleteWorks,
                trailRepository.trailDAO.observeErrorCount(),
                Function4 { logged: Optional<LoggedUserDb>, works: Int, deleteWorks: Int, dbErrors: Int ->
                    // the logged user's own trails on the server, with those still uploading
                    (logged.orElse(null)?.let { (it.user?.totalTrailsCount ?: 0) + works } ?: 0) + deleteWorks + dbErrors
                }
            )
    }

    /**
     * Emits each value of the live data, observed on the main thread, until cancelled.
     */
    private fun toFlowable(liveData: LiveData<Int>): Flowable<Int> =
        Flowable.create<Int>({ emitter ->
            val observer = Observer<Int> { value -> if (value != null) emitter.onNext(value) }
            // observeForever must be called on the main thread, which the subscribeOn below
            // ensures; nulls are skipped because RxJava rejects null items.
            liveData.observeForever(observer)
            emitter.setCancellable {
                // Cancellation can come from any thread, but removeObserver must run on the main
                // thread, so the removal is posted there.
                AndroidSchedulers.mainThread().scheduleDirect { liveData.removeObserver(observer) }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(AndroidSchedulers.mainThread())

    /**
     * The whole page is merged inside one transaction, each user with no local counterpart passed.
     * The merged objects are collected in an unmanaged RealmList, in page order.
     */
    fun saveUsers(response: ApiPage<UserDb>): List<UserDb> {
        val remoteList = response.pageContent
        val results = RealmList<UserDb>()
        AppUtils.executeTransactionBlock(reconciliationHelper.realm()) {
            remoteList.mapTo(results) { user -> reconciliationHelper.upsertUser(null, user)!! }
        }
        return results
    }

    fun fetchUserDetail(userId: Long, origin: ActivityItem?): Single<UserDetail> {
        val data = UserDetailData(
            ClientInfo.userDetailValue(),
            origin?.type?.name,
            null,
        ).apply {
            origin?.utmParams?.utmContent?.let {
                this.setCampaignId(it)
            }
        }
        // When the detail holds a user, that user is stored and the detail is replaced by one
        // built from the stored user; otherwise the detail passes through unchanged. An empty
        // response fails with UserNotFoundException.
        return userApiAdapter.getUserDetail(userId, data)
            .map { userApiAdapter.toUserDetail(it) }
            .map { userDetail -> userDetail.user?.let { UserDetail(userDAO.saveUser(it)) } ?: userDetail }
            .switchIfEmpty(Single.error(UserNotFoundException(userId)))
    }

    /**
     * Needs a logged user; fails as getLoggedUser does when there is none.
     */
    fun updateFavoriteLists(favoriteLists: List<TrailListDb>): Completable {
        return getLoggedUser().flatMapCompletable { loggedUser ->
            app.sync2.CallbackHandler(this, favoriteLists, 3).apply(loggedUser) as Completable
        }
    }

    fun deleteUser(id: Long): Completable {
        return userApiAdapter.deleteUser(id)
    }

    /** Unmutes the user: their content shows again, and the stored user is no longer muted. */
    fun unmuteUser(id: Long): Completable =
        userApiAdapter.applyPolicy(request = UnmuteUserCall(userApiAdapter, id)).ignoreElement()
            .doOnComplete { userDAO.findUserById(id)?.let { userDAO.updateUser(it, UserUnmuteUpdate) } }

    /**
     * The message carries the id that was asked for.
     */
    class UserNotFoundException(id: Long) : Exception("the user with id=$id was not found")
}
