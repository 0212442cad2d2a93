/*
 * Trail deep link that adds a Long photoId and reports type Photo.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

class PhotoDeepLink(trailId: Long, val photoId: Long) : TrailDeepLink(trailId) {

    override val type: DeepLink.Type = DeepLink.Type.Photo

}
