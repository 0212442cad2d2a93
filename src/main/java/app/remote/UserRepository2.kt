package app.remote

import api.ContentUriRequestBody
import api.OpenVeldanixApi
import api.VeldanixApi
import app.misc.ImageSizes
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.request.UserListSimpleSearch
import mappers.UserMapper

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

    companion object {
        const val PAGE_SIZE = 30
    }
}
