package paging.state

import pages.Page
import io.reactivex.Flowable

/**
 * Handles all logic related to the state of a paginated request.
 */
interface PagedDataSource<S, L> {
    /**
     * Observes the current state of the paginated request, including data status (count and total) and action to perform.
     */
    fun pageState(): Flowable<Page<S>>

    /**
     * Reports the current downloaded data status from the paginated request.
     * This action updates the internal state and might trigger more actions (like more incoming data).
     */
    fun updatePage(page: Page<S>)

    /**
     * Observes the incoming data from the paginated request and the item to be displayed.
     */
    fun loadResults(): Flowable<LoadResult<L>>
}
