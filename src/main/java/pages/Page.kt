package pages

/**
 * One page of a paged list: the offset of its first item, the page size, and the items loaded so
 * far. The next request starts right after the loaded items.
 */
class Page<T>(var offset: Int, val limit: Int, val items: List<T>) {

    /** The page number, counting pages of limit items from 0. */
    val number: Int
        get() = if (limit > 0) offset / limit else 0

    /** The offset the next request asks for: the first item not loaded yet. */
    fun requestOffset(): Int = offset + items.size
}
