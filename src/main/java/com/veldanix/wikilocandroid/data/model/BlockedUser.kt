package com.veldanix.wikilocandroid.data.model

/**
 * A user the logged user has blocked, as far as the blocked user's detail shows it.
 */
class BlockedUser(
    val id: Long,
    val name: String?,
    val avatar: String?,
    val isOrg: Boolean,
    val canUnblock: Boolean
)
