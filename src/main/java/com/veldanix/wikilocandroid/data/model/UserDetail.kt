/*
 * Wraps a profile that is either an available UserDb or a BlockedUser, and each public constructor
 * fills exactly one side. Check isUserBlocked before calling requireUser or requireBlockedUser,
 * which throw an IllegalStateException subtype when the requested side is null.
 */
package com.veldanix.wikilocandroid.data.model

class UserDetail private constructor(val user: UserDb?, val blockedUser: BlockedUser?) {
    class UserNotBlockedException : IllegalStateException("this user profile is NOT blocked")
    class BlockedUserException : IllegalStateException("this user profile is blocked")

    constructor(user: UserDb) : this(user = user, blockedUser = null)
    constructor(blockedUser: BlockedUser) : this(user = null, blockedUser = blockedUser)

    val isUserBlocked: Boolean
        get() = blockedUser != null

    fun requireUser(): UserDb {
        return user ?: throw BlockedUserException()
    }

    fun requireBlockedUser(): BlockedUser {
        return blockedUser ?: throw UserNotBlockedException()
    }

    /**
     * Prefers the user's id, and otherwise takes the blocked record's id.
     */
    fun requireId(): Long {
        return if (user != null) {
            user.id
        } else {
            (blockedUser ?: throw IllegalStateException("a user detail must be either an available user or a blocked user")).id
        }
    }
}
