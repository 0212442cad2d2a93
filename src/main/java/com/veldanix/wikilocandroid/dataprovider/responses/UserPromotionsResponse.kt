/*
 * Wraps a count and an optional list of user promotions returned together.
 */
package com.veldanix.wikilocandroid.dataprovider.responses

import com.veldanix.dtomobile.AbstractDto

data class UserPromotionsResponse(
    val count: Int,
    val userPromotionItems: List<UserPromotionItem>?,
) : AbstractDto
