package handlers

import items.ItemEntry

/**
 * Receives the entries that a task hands on.
 */
fun interface ItemHandler {
    fun handle(item: ItemEntry)
}
