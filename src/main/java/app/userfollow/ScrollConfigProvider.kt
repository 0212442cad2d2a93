package app.userfollow

import com.paginate.recycler.LoadingListItemCreator

/**
 * The loading row shown at the end of the user list while the next page loads: the paging
 * library's own.
 */
object ScrollConfigProvider : () -> LoadingListItemCreator {
    override fun invoke(): LoadingListItemCreator = LoadingListItemCreator.DEFAULT
}
