/*
 * CommentDeepLink subclass that only changes the type to Review.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

class ReviewDeepLink(trailId: Long) : CommentDeepLink(trailId) {

    override val type: DeepLink.Type = DeepLink.Type.Review

}
