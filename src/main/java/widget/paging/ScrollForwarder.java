/*
 * Scroll listener that asks the paging host for more items near the end of the list and forwards
 * every scroll callback to an optional delegate.
 */
package widget.paging;

import android.widget.AbsListView;

public final class ScrollForwarder implements AbsListView.OnScrollListener {

    public final ScrollHost owner;
    public int threshold = 5;
    public AbsListView.OnScrollListener delegate;

    public ScrollForwarder(ScrollHost owner) {
        this.owner = owner;
    }

    @Override public final void onScroll(
        AbsListView absListView,
        int firstVisibleItem,
        int visibleItemCount,
        int totalItemCount
    ) {
        // Request more items once the end of the list is within the threshold
        if (totalItemCount - visibleItemCount <= firstVisibleItem + threshold) {
            // With 50 items, 10 visible and threshold 5, this fires from first visible item 35 on,
            // since 50 - 10 = 40 <= 35 + 5.
            EndlessScrollController manager = (EndlessScrollController) owner;
            // The host's onFinished runs only when isActive and isReady both return false, so
            // scroll events do not trigger it while the host reports either state.
            if (!manager.host.isActive() && !manager.host.isReady()) {
                manager.host.onFinished();
            }
        }

        if (delegate != null) {
            delegate.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override public final void onScrollStateChanged(
        AbsListView absListView,
        int scrollState
    ) {
        if (delegate != null) {
            delegate.onScrollStateChanged(absListView, scrollState);
        }
    }

    /**
     * Marker interface; onScroll casts the owner to EndlessScrollController, so only that type
     * works as owner.
     */
    public interface ScrollHost {}
}
