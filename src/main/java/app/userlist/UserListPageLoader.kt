/*
 * Adapts UserListViewModel to PagedDataSource. Pages and load states are the view model's relays
 * turned into buffered Flowables. Each updatePage request becomes a UserDb page loaded through the
 * data source, with its subscription kept in the view model's disposables.
 */
package app.userlist

import app.callbacks3.ActionDispatcher
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import app.callbacks2.CallbackDispatcher
import pages.Page
import paging.state.LoadResult
import paging.state.PagedDataSource
import userlist.ListUser
import userlist.UserListType

class UserListPageLoader(
    private val viewModel: UserListViewModel
) : PagedDataSource<ListUser, Unit> {

    override fun pageState(): Flowable<Page<ListUser>> {
        return viewModel.pages.toFlowable(BackpressureStrategy.BUFFER)
    }

    override fun updatePage(previousPage: Page<ListUser>) {
        viewModel.run {
            if (UserListType.FOLLOWING == userListType && dataSource.isCurrentUser()) {
                if (previousPage.offset <= 0) {
                    previousPage.offset += 0
                }
            }
            // Emits a Value state before the load starts, so observers of loadResults see the
            // request begin.
            states.accept(LoadResult.Value(Unit))
            val mapper = UserListItemMapper.mapper
            // Keeps offset and limit and unwraps the rows with the shared mapper, because the data
            // source works with UserDb pages.
            val page = Page(previousPage.offset, previousPage.limit, previousPage.items.map(mapper))
            // Kept in disposables so that clear() cancels any load still in flight.
            disposables.add(
                dataSource.loadPage(page).subscribe(CallbackDispatcher(this, 18), ActionDispatcher(this, 14))
            )
        }
    }

    override fun loadResults(): Flowable<LoadResult<Unit>> {
        return viewModel.states.toFlowable(BackpressureStrategy.BUFFER)
    }
}
