package sku

import com.android.billingclient.api.SkuDetails

/** Milliseconds in a month, as the purchase buttons count them (a 364-day year in 12 months). */
const val MILLIS_PER_MONTH = 2.6208E9

private const val MILLIS_PER_DAY = 86_400_000L

/**
 * Length in milliseconds of an ISO 8601 period such as "P1M", "P3M", "P1Y", "P1W" or "P7D". Years
 * count 12 months, weeks 7 days. An empty or unreadable period gives 0.
 */
fun periodToMillis(period: String?): Long {
    val match = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?").matchEntire(period ?: "") ?: return 0L
    fun part(i: Int) = match.groupValues[i].toLongOrNull() ?: 0L
    val months = part(1) * 12 + part(2)
    val days = part(3) * 7 + part(4)
    return (months * MILLIS_PER_MONTH).toLong() + days * MILLIS_PER_DAY
}

/** Number of months of the subscription period of the sku: 3 for "P3M", 12 for "P1Y". */
fun subscriptionMonths(sku: SkuDetails): Float = (periodToMillis(sku.subscriptionPeriod) / MILLIS_PER_MONTH).toFloat()

/**
 * Price of one month of the sku, in its currency: the full price divided by its months. A sku with
 * no period counts as one month.
 */
fun monthlyPrice(sku: SkuDetails): Float {
    val months = subscriptionMonths(sku)
    val price = sku.priceAmountMicros / 1_000_000f
    return if (months > 0f) price / months else price
}
