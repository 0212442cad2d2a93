/*
 * User deep link holding a user id and two optional, mutable strings.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

open class UserDeepLink(val userId: Long) : DeepLink {
    override val type = DeepLink.Type.User

    var hashGAC: String? = null
    var fullUrlGAC: String? = null
}
