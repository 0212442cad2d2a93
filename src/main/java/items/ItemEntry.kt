package items

/**
 * An entry handed to an ItemHandler, carrying the value it was made with.
 */
class ItemEntry(@JvmField val value: Any?) {
    companion object {
        @JvmField
        val defaultMode = 0
    }
}
