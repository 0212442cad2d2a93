package app.activity2

/**
 * The viewType picks the layout and holder in ActivitySelectorAdapter, and its index must match a
 * RowType entry.
 */
interface SelectorItem {
    /**
     * Which row type and layout to use
     * @return RowType
     */
    val viewType: RowType
}
