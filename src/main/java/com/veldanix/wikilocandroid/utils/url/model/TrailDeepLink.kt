/*
 * Trail deep link holding a trail id and two optional, mutable strings.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

open class TrailDeepLink(val trailId: Long) : DeepLink {
    override val type = DeepLink.Type.Trail

    var hashGAC: String? = null
    var fullUrlGAC: String? = null
}
