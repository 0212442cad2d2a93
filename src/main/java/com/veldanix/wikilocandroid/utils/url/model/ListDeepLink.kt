/*
 * User deep link that adds an Int listId and reports type List.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

class ListDeepLink(userId: Long, val listId: Int) : UserDeepLink(userId) {

    override val type: DeepLink.Type = DeepLink.Type.List

}
