/*
 * Reacts to values from reactive streams on behalf of a MediaViewerViewModel. One handler takes a
 * page size, puts a new PagingController on the view model and subscribes both its page flow and
 * the media list. The other merges one updated photo back into the media list by photo id.
 */
package app.taltaria

import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel
import app.actions.PagingController
import app.consumers.ConsumerDispatcher
import consumers.ActionErrorConsumer
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import media.MediaSource
import media.PhotoSource
import kotlin.math.max
import kotlin.math.min

// Bundles several consumers; the selector picks which one accept() runs.
public class MediaViewerObserver constructor(
        public val viewModel: MediaViewerViewModel,
        public val selector: Int): Consumer<Any> {

    public override fun accept(input: Any) {
        when (selector) {
            0 -> {
                val pageSize = input as Int
                // The second config value is pageSize / 3 clamped to 1..5: a page size of 9 gives
                // 3, 2 gives 1, 30 gives 5.
                val pagingController = PagingController(
                        PagingController.PagingConfig(pageSize, min(5, max(1, pageSize / 3))),
                        viewModel.mediaFetcher, viewModel.position)
                viewModel.mediaDetailsPager = pagingController
                // Both subscriptions go into viewModel.disposables, so whoever clears that
                // container ends them; this observer keeps no handle of its own.
                viewModel.disposables.add(pagingController.pageFlow.subscribe(
                        ConsumerDispatcher(viewModel, 7),
                        ErrorHandler.mediaLogger, Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()))
                viewModel.disposables.add(viewModel.mediaList.subscribe(
                        MediaListConsumer(viewModel, 1),
                        ActionErrorConsumer.IGNORE_MEDIA_VIEWER, Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()))
            }
            else -> {
                val clappedMedia = input as MediaSource
                val listValue: List<MediaSource>? = viewModel.mediaSubject.value
                if (listValue != null) {
                    // Elements are cast to PhotoSource only up to the first id match, so a
                    // non-photo element before it throws ClassCastException.
                    val index = listValue.indexOfFirst {
                        (it as PhotoSource).photo.id == (clappedMedia as PhotoSource).photo.id
                    }
                    if (index >= 0) {
                        val listMutableList = listValue.toMutableList()
                        listMutableList[index] = clappedMedia
                        // A fresh copy is pushed, so lists emitted earlier stay unchanged; with no
                        // current value or no match, nothing is emitted.
                        viewModel.mediaSubject.accept(listMutableList.toList())
                    }
                }
            }
        }
    }
}
