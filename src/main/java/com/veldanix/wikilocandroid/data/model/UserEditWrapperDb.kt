package com.veldanix.wikilocandroid.data.model

/**
 * The edits of the logged user's profile to send; a null avatar leaves the avatar unchanged.
 */
class UserEditWrapperDb(
    val userId: Long,
    val name: String?,
    val about: String?,
    val avatar: UrlOrUriDb?
)
