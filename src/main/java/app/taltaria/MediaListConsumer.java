/*
 * Receives lists for a MediaViewerViewModel and, depending on kind, either republishes them or
 * sizes its pager. Kind 0 pushes the list into mediaSubject. Any other kind sets
 * mediaDetailsPager's item count from the list size if the count is still zero. If the pager was
 * never assigned, it throws the uninitialized-property exception.
 */
package app.taltaria;

import app.actions.PagingController;

import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MediaListConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final MediaViewerViewModel viewModel;

    public MediaListConsumer(MediaViewerViewModel mediaViewerViewModel, int i) {
        this.kind = i;
        this.viewModel = mediaViewerViewModel;
    }

    @Override
    public final void accept(Object obj) {
        MediaViewerViewModel mediaViewerViewModel = this.viewModel;
        // The cast comes before the switch, so both branches need a List and fail with
        // ClassCastException otherwise.
        List list = (List) obj;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(mediaViewerViewModel, "this$0");
                mediaViewerViewModel.mediaSubject.accept(list);
                return;
            default:
                Intrinsics.checkNotNullParameter(mediaViewerViewModel, "this$0");
                PagingController pagingController = mediaViewerViewModel.mediaDetailsPager;
                if (pagingController != null) {
                    int size = list.size();
                    int currentCount = pagingController.getItemCount();
                    // On the first load, a count of 0 and a 12-item list set the count to 12 and
                    // then load around the last requested index. A later list of the same size
                    // leaves the pager unchanged.
                    if (currentCount == 0) {
                        pagingController.setItemCount(size);
                        pagingController.loadAround(pagingController.getLastRequestedIndex());
                    } else if (size != currentCount) {
                        new UnsupportedOperationException("changing the size of the backing list is not supported yet").getMessage();
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mediaDetailsPager");
                throw null;
        }
    }
}
