package paging.state

import app.db.update.PageState
import io.reactivex.Flowable

/**
 * Handles all logic related to the state of a paginated request.
 */
interface PagedDataSource<S, L> {
    /**
     * Observes the current state of the paginated request, including data status (count and total) and action to perform.
     */
    fun pageState(): Flowable<PageState<S>>

    /**
     * Reports the current downloaded data status from the paginated request.
     * This action updates the internal state and might trigger more actions (like more incoming data).
     */
    fun updatePage(page: PageState<S>)

    /**
     * Observes the incoming data from the paginated request and the item to be displayed.
     */
    fun loadResults(): Flowable<LoadResult<L>>
}
