/*
 * One selectable grid cell: an id, an icon resource, a text resource and a mutable selection flag,
 * compared on all four fields.
 */
package app.activity2

class SelectorItem2(
    val itemId: Int,
    val drawableId: Int,
    val textId: Int,
    var isSelected: Boolean
) : SelectorItem {
    override val viewType: RowType = RowType.GRID_ITEM

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectorItem2) return false

        if (itemId != other.itemId) return false
        if (drawableId != other.drawableId) return false
        if (textId != other.textId) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    /**
     * isSelected feeds both equals and the hash, so flipping it changes both. An item already
     * stored in a hash set or map then can't be found again.
     */
    override fun hashCode(): Int {
        var result = itemId
        result = 31 * result + drawableId
        result = 31 * result + textId
        result = 31 * result + if (isSelected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "SelectorItem(itemId=$itemId, drawableId=$drawableId, textId=$textId, isSelected=$isSelected)"
    }
}
