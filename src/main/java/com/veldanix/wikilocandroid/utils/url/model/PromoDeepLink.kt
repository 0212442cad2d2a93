/*
 * Deep link with no fields whose type is Promo.
 */
package com.veldanix.wikilocandroid.utils.url.model

import app.common.core.data.links.model.DeepLink

class PromoDeepLink : DeepLink {

    override val type: DeepLink.Type = DeepLink.Type.Promo

}
