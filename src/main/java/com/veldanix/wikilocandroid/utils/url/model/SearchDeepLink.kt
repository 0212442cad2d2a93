/*
 * Search-type deep link; it carries no data beyond its type.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

class SearchDeepLink : DeepLink {
    override val type = DeepLink.Type.Search
}
