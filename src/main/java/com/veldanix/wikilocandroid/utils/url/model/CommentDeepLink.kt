/*
 * Open TrailDeepLink subtype with type Comment; ReviewDeepLink extends it.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

open class CommentDeepLink(trailId: Long) : TrailDeepLink(trailId) {

    override val type: DeepLink.Type = DeepLink.Type.Comment

}
