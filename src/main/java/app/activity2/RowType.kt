/*
 * Tags each selector row as a header (0) or a grid item (1).
 */
package app.activity2

enum class RowType(private val index: Int) {
    SUBGROUP_HEADER(0),
    GRID_ITEM(1);

    fun asInt(): Int = index

    companion object
}
