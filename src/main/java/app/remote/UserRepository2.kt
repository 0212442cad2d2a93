package app.remote

import api.ContentUriRequestBody
import api.OpenVeldanixApi
import api.VeldanixApi
import app.misc.ImageSizes
import app.trail.callbacks.LoggedUserHelper
import app.callbacks.CallbackDispatcher2
import com.veldanix.dtomobile.UserDetail
import com.veldanix.dtomobile.request.UserDetailData
import com.veldanix.dtomobile.request.UserListSimpleSearch
import com.veldanix.dtomobile.responses.UserCardListResponse
import com.veldanix.wikilocandroid.data.model.UserDb
import io.reactivex.Completable
import io.reactivex.Maybe
import mappers.FavoriteListMapper
import mappers.TrailListMapper
import mappers.UserDetailMapper
import mappers.UserMapper
import retrofit2.Response

/**
 * The user list calls: both APIs, chosen by login state in each call, and the mapper for the
 * user cards they return.
 */
class UserRepository2 internal constructor(
    loggedUserHelper: LoggedUserHelper,
    @JvmField internal val userMapper: UserMapper,
    val loggedService: VeldanixApi,
    val openService: OpenVeldanixApi,
    val contentUriRequestBodyFactory: ContentUriRequestBody.Factory
) : LoggedRequestHelper(loggedUserHelper) {

    /**
     * One page of PAGE_SIZE users from the offset pageFrom, with small avatars.
     */
    fun createUsersSearchParams(pageFrom: Int): UserListSimpleSearch =
        UserListSimpleSearch().apply {
            avatarSize = ImageSizes.getSmallAvatarSize()
            firstResult = pageFrom
            numResults = PAGE_SIZE
        }

    @JvmField
    internal val userDetailMapper = UserDetailMapper(userMapper, FavoriteListMapper(TrailListMapper()))

    /** The user's detail response, without retrying; error responses are kept for toUserDetail (a blocked user's 400). */
    @Suppress("UNCHECKED_CAST")
    fun getUserDetail(userId: Long, data: UserDetailData): Maybe<Response<UserDetail>> =
        applyPolicy(retry = false, mapLoggedErrors = false, request = UserDetailCall(this, userId, data)) as Maybe<Response<UserDetail>>

    /** A user detail response as the app's UserDetail: an available user or a blocked one. */
    fun toUserDetail(response: Response<UserDetail>): com.veldanix.wikilocandroid.data.model.UserDetail =
        CallbackDispatcher2(this, 10).apply(response) as com.veldanix.wikilocandroid.data.model.UserDetail

    /** The user with this id, read from its detail (counters included), as a page of one. */
    @Suppress("UNCHECKED_CAST")
    fun getUser(id: Long): Maybe<ApiPage<UserDb>> =
        (applyPolicy(request = UserDetailCall(this, id, UserDetailData())) as Maybe<Response<UserDetail>>)
            .map { response -> ApiPage(listOfNotNull(response.body()?.let { toUserDetail(response).user }), if (response.body() != null) 1 else 0) }

    /** A page of user cards from the offset pageFrom, as users with the server's total. */
    @Suppress("UNCHECKED_CAST")
    fun searchUsers(pageFrom: Int, request: () -> Maybe<UserCardListResponse>): io.reactivex.Single<ApiPage<UserDb>> =
        (applyPolicy(request = request) as Maybe<UserCardListResponse>)
            .map(UserCardPageMapper(pageFrom, this) as io.reactivex.functions.Function<UserCardListResponse, ApiPage<UserDb>>)
            .toSingle()

    /** Blocks the user. */
    fun deleteUser(id: Long): Completable = applyPolicy(request = BlockUserCall(this, id)).ignoreElement()

    companion object {
        const val PAGE_SIZE = 30
    }
}
