/*
 * Names the price and discount values, overall and monthly, that promotion texts refer to.
 */
package com.veldanix.wikilocandroid.data.responses

enum class UserPromotionTextsVars {
    CURRENT_PRICE,
    DISCOUNT_PCT,
    DISCOUNTED_PRICE,
    MONTHLY_CURRENT_PRICE,
    MONTHLY_DISCOUNT_PCT,
    MONTHLY_DISCOUNTED_PRICE
}
