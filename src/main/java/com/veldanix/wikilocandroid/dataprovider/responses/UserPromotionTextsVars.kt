/*
 * Names the price and discount values that can fill placeholders in promotion texts.
 */
package com.veldanix.wikilocandroid.dataprovider.responses

enum class UserPromotionTextsVars {
    CURRENT_PRICE,
    DISCOUNT_PCT,
    DISCOUNTED_PRICE,
    MONTHLY_CURRENT_PRICE,
    MONTHLY_DISCOUNT_PCT,
    MONTHLY_DISCOUNTED_PRICE,
}
