/*
 * Unwraps a ListUser back to its UserDb; the companion holds one shared stateless instance.
 */
package app.userlist

import com.veldanix.wikilocandroid.data.model.UserDb
import userlist.ListUser

class UserListItemMapper : (ListUser) -> UserDb {
    override fun invoke(listUser: ListUser): UserDb {
        return listUser.user
    }

    companion object {
        val mapper = UserListItemMapper()
    }
}
