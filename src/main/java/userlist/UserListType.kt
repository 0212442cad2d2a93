/*
 * Kinds of user list, from followers to photo claps.
 */
package userlist

enum class UserListType {
    FOLLOWERS, FOLLOWING, MATES, TRAIL_CLAPS, PHOTO_CLAPS
}
