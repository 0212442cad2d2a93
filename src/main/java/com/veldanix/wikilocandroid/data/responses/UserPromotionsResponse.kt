/*
 * Pairs a count with a nullable list of promotion items as a DTO.
 */
package com.veldanix.wikilocandroid.data.responses

import com.veldanix.dtomobile.AbstractDto

data class UserPromotionsResponse(
	val count: Int,
	val userPromotionItems: MutableList<UserPromotionItem>?
) : AbstractDto
