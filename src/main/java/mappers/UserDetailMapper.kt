package mappers

import com.veldanix.dtomobile.UserDetail
import com.veldanix.wikilocandroid.data.model.UserDb

/**
 * Maps the user of a user detail; its favourite lists go through favoriteListMapper.
 */
internal class UserDetailMapper(
    private val userMapper: UserMapper,
    @JvmField val favoriteListMapper: FavoriteListMapper
) {
    fun mapUser(detail: UserDetail): UserDb = userMapper.toUserDb(detail)
}
