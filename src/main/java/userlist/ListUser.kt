/*
 * One user-list row: the user and whether to show its follow button.
 */
package userlist

import com.veldanix.wikilocandroid.data.model.UserDb

data class ListUser(
    val user: UserDb,
    val showFollowButton:Boolean
)
