package com.veldanix.wikilocandroid.utils.logging.dumps

import com.veldanix.wikilocandroid.data.model.UserDb

/**
 * The author part of a trail dump: who owns the trail, without profile details.
 */
class AuthorDump private constructor(
    val id: Long,
    val name: String?,
    val isOrg: Boolean
) {
    constructor(author: UserDb) : this(
        author.id,
        author.name,
        author.isOrg
    )
}
