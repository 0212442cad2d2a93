package app.activity2

import app.misc.ResourceUtils.findActivityIconId
import app.misc.ResourceUtils.findActivityStringId
import com.veldanix.wikilocandroid.R

/**
 * The constructor is internal: instances are made from inside the app module, from a Builder's
 * items.
 */
class SelectorContent internal constructor(
    items: List<SelectorItem>,
    selectedIds: Set<Int>,
    recentIds: List<Int>,
    val multiSelect: Boolean
) {
    val items: ArrayList<SelectorItem>

    /**
     * The recent section comes first, then the full grid. An id can appear in both, but it is
     * shown selected only once.
     */
    init {
        // recentIds: apenas os 6 primeiros itens.
        val recentList = mutableListOf<SelectorItem>().apply {
            // With empty recentIds there is no header and no recent section. The header is still
            // added when every recent id is later filtered out for lacking a string.
            if (recentIds.isNotEmpty()) {
                add(SelectorGroupHeader(R.string.selector_header_recent))
                addAll(
                    recentIds
                        .take(6)
                        .map { id ->
                            SelectorItem2(
                                itemId      = id,
                                drawableId  = findActivityIconId(id),
                                textId      = findActivityStringId(id),
                                isSelected  = selectedIds.contains(id)
                            )
                        }
                        .filter { item ->
                            // só adiciona se o texto for válido
                            item.textId != -1
                        }
                )
            }
        }

        // 1) monta um conjunto dos ids ainda não desmarcados
        val pendingSelectedIds = selectedIds.toMutableSet()

        // 2) percorre apenas os SelectorItem2 dentro de recentList
        recentList
            .filterIsInstance<SelectorItem2>()
            .forEach { item -> item
                .apply { isSelected = pendingSelectedIds.contains(itemId)
                }
                // remove o id para que não seja marcado de novo no resto da lista
                pendingSelectedIds.remove(item.itemId)
            }

        // 3) depois disso, aplique o mesmo no resto da lista
        items
            .filterIsInstance<SelectorItem2>()
            .forEach { group -> group
                .apply {
                    // Ids already marked among the recents were removed from pendingSelectedIds,
                    // so they stay unselected here. Ids repeated within the main list are all
                    // marked, since nothing is removed in this step.
                    isSelected = pendingSelectedIds.contains(group.itemId)
                }
            }

        // The cast holds because the standard library's plus on collections builds an ArrayList.
        this.items = (recentList + items) as ArrayList<SelectorItem>
    }
    /**
     * Each build call replaces items instead of appending, so the last call decides the content.
     */
    class Builder {
        internal var items = arrayListOf<SelectorItem>()
        internal var selectedIds: List<Int> = emptyList()

        /**
         * Emits one header per ActivityGroup in enum order, followed by that group's activities.
         * Activities whose string id is -1 are dropped, but their group keeps its header even if
         * left empty.
         */
        fun buildActivities(): Builder {
            items = arrayListOf<SelectorItem>().apply {
                ActivityGroup.values().forEach { group ->
                    add(SelectorGroupHeader(group.groupTextId))
                    addAll(group.activities
                        .map { activity ->
                            SelectorItem2(
                                itemId      = activity.id,
                                drawableId  = findActivityIconId(activity.id),
                                textId      = findActivityStringId(activity.id),
                                isSelected = false
                            )
                        }
                        .filter { item ->
                            // só adiciona se o texto for válido
                            item.textId != -1
                        }
                    )
                }
            }
            return this
        }

        /**
         * Waypoint ids go through the same activity icon and string lookups. Types without a
         * string (-1) are dropped, so a group can end up with a header and no items.
         */
        fun buildWaypoints(): Builder {
            items = arrayListOf<SelectorItem>().apply {
                SelectorGroup.values().forEach { group ->
                    add(SelectorGroupHeader(group.groupTextId))
                    addAll(group.waypoints
                        .map { waypoint ->
                            SelectorItem2(
                                itemId     = waypoint.id,
                                drawableId = findActivityIconId(waypoint.id),
                                textId     = findActivityStringId(waypoint.id),
                                isSelected = false
                            )
                        }
                        .filter { item ->
                            // só adiciona se o texto for válido
                            item.textId != -1
                        }
                    )
                }
            }
            return this
        }
    }
}
