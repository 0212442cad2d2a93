/*
 * Header row of the selector list. Two headers are equal when their string resource ids match, and
 * that same id is returned as the hash.
 */
package app.activity2

import androidx.annotation.StringRes

class SelectorGroupHeader(
    @StringRes val headerTextId: Int
) : SelectorItem {

    override val viewType: RowType = RowType.SUBGROUP_HEADER

    override fun toString(): String =
        "SelectorGroupHeader(headerId=$headerTextId)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectorGroupHeader) return false
        return headerTextId == other.headerTextId
    }

    override fun hashCode(): Int {
        return headerTextId
    }
}
