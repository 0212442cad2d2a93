package feed

import com.jakewharton.rxrelay2.PublishRelay
import pages.Page

/** Loads a feed page by page; the current page and the load errors are published to the screen. */
class FeedLoader {

    var currentPage: Page<Any?> = Page(0, 20, emptyList())

    val errors: PublishRelay<Throwable> = PublishRelay.create()
}
