/*
 * Converts each k1 value to its Variance counterpart, with INVARIANT becoming INV.
 */
package types

import yl.k1

fun k1.toVariance(): Variance {
    return when (this) {
        k1.INVARIANT -> Variance.INV
        k1.IN_VARIANCE -> Variance.IN
        k1.OUT_VARIANCE -> Variance.OUT
    }
}
