/*
 * Turns index requests from a scrolling list into page-sized ranges to load, and publishes the
 * loaded pages. loadAround compares each request with lastRequestedIndex to get the scroll
 * direction. It compares it with presentedRange to choose a first window, the next page, the
 * previous page or nothing. A new range goes into pendingRanges before pagingSource loads it, and
 * its result goes to pageSubject, which observers read through pageFlow. itemCount must be set
 * above zero first, or loadAround does nothing.
 */
package app.actions

import io.reactivex.subjects.BehaviorSubject
import java.util.Objects
import kotlin.math.max
import kotlin.math.min

class PagingController<T>(
    val config: PagingConfig,
    val pagingSource: PagingSource<T>,
    /** The index passed to the previous [loadAround] call; tells the scroll direction. */
    var lastRequestedIndex: Int,
) {
    /**
     * Keeps the subscriptions of the loads started by loadAround.
     */
    private var disposables = io.reactivex.disposables.CompositeDisposable()
    /** The ranges already requested; cleared to have them fetched again. */
    val pendingRanges = LinkedHashSet<IndexedPage>()
    /**
     * Being a BehaviorSubject, it hands the latest page result to each new subscriber.
     */
    @JvmField val pageSubject = BehaviorSubject.create<PageResult<T>>()
    val pageFlow: io.reactivex.Observable<PageResult<T>> = pageSubject.hide()
    var itemCount = 0
    /**
     * The window the caller is taken to be showing; null until the first range is chosen, then
     * replaced only when a request falls outside it.
     */
    private var presentedRange: IndexedPage? = null
    private fun lastIndex() = if (itemCount > 0) itemCount-1 else 0

    fun loadAround(capitalRequested: Int) {
        /** if `itemCount >= 1` */
        if (itemCount > 0) {
            val rangeCandidate = if (presentedRange == null) {
                if (itemCount <= config.pageSize) {
                    IndexedPage(0, lastIndex())
                } else {
                    val start = max(0, capitalRequested-config.pageSize/2)
                    val end = min(lastIndex(), start + config.pageSize - 1)
                    // A centred window cut short at the end is shifted back to full size, e.g.
                    // pageSize 10, itemCount 25, request 22 gives 17..24, only 8 long, so it
                    // becomes 15..24.
                    if (end - start + 1 < config.pageSize) {
                        val newStart = max(0, start - (config.pageSize - (end - start + 1)))
                        val newEnd = end
                        IndexedPage(newStart, newEnd)
                    } else {
                        IndexedPage(start, end)
                    }
                }
            } else {
                // Moving forward near the end of the presented range loads the next page,
                // moving backward near its start loads the previous one.
                if (capitalRequested > lastRequestedIndex) {
                    /** if range presented doesn't cover the top end of the items */
                    if (presentedRange!!.endIndex != lastIndex()) {
                        // Prefetch when the request is within prefetchDistance of the window end,
                        // e.g. window 0..9, distance 3, request 7 loads 10..19.
                        val willPrefetch = presentedRange!!.endIndex - capitalRequested < config.prefetchDistance
                        if (willPrefetch) {
                            val start = presentedRange!!.endIndex + 1
                            val end = min(lastIndex(), start + config.pageSize - 1)
                            IndexedPage(start, end)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else if (capitalRequested < lastRequestedIndex) {
                    if (presentedRange!!.startIndex != 0) {
                        val willPrefetch = capitalRequested - presentedRange!!.startIndex < config.prefetchDistance
                        if (willPrefetch) {
                            // The previous page ends just before the window start and is clamped
                            // at 0, e.g. window 20..29 and request 21 with distance 3 gives
                            // 10..19.
                            val start = max(0, presentedRange!!.startIndex - config.pageSize)
                            val end = min(
                                lastIndex(),
                                min(presentedRange!!.startIndex - 1, start + config.pageSize - 1)
                            )
                            IndexedPage(start, end)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            Objects.toString(rangeCandidate)
            lastRequestedIndex = capitalRequested

            if (rangeCandidate != null) {
                // The window moves only when a request leaves it, so the same candidate can come
                // up again while scrolling inside it; this check keeps it from loading twice.
                if (!pendingRanges.contains(rangeCandidate)) {
                    pendingRanges.add(rangeCandidate)
                    // A failure is published as an Error carrying its range through onNext, so the
                    // subject does not terminate.
                    pagingSource?.load(rangeCandidate)?.let { single ->
                        disposables.add(single.subscribe(
                                { pageSubject.onNext(it) },
                                { error -> pageSubject.onNext(PageResult.Error(rangeCandidate, error)) }
                            ))
                    }
                }
                if (presentedRange == null || capitalRequested !in presentedRange!!.startIndex..presentedRange!!.endIndex) {
                    presentedRange = rangeCandidate
                }
            }
        }
    }
    data class PagingConfig(
        val pageSize: Int,
        val prefetchDistance: Int,
    )
    /**
     * Inclusive bounds; equality and hashCode use both bounds, so pendingRanges treats equal
     * ranges as one.
     */
    class IndexedPage(
        val startIndex: Int,
        val endIndex: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as IndexedPage
            return startIndex == other.startIndex && endIndex == other.endIndex
        }

        override fun hashCode(): Int {
            return startIndex * 31 + endIndex
        }

        override fun toString(): String {
            return "[$startIndex..$endIndex]"
        }
    }
    interface PagingSource<T> {
        fun load(index: IndexedPage): io.reactivex.Single<PageResult<T>>
    }
    /**
     * Each result carries the range it was loaded for, whether it holds content or a throwable.
     */
    sealed class PageResult<T>(val range: IndexedPage) {
        class Error<T>(range: IndexedPage, val throwable: Throwable): PageResult<T>(range)
        class Success<T>(range: IndexedPage, val pageContent: List<T>): PageResult<T>(range)
    }
}
