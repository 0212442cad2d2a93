/*
 * Adds endless scrolling to an AbsListView. A ScrollForwarder takes over the list's scroll
 * listener and asks the paging host for more data near the end. An optional FooterAdapter wraps
 * the list's adapter to show a loading row, and the footer's visibility follows the host's isReady
 * state each time the wrapped adapter reports a change. detach undoes both by restoring the
 * forwarder's delegate and the original adapter.
 */
package widget.paging;

import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import player.state.PagingHost;

public final class EndlessScrollController extends PagingHost implements ScrollForwarder.ScrollHost {

    public final AbsListView listView;
    public final PagingHost.PagingListener host;
    public ScrollForwarder scrollForwarder;

    /**
     * Observes the wrapped adapter and re-sends its change or invalidation through the footer
     * adapter, showing the footer only while the host is not ready.
     */
    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override public final void onChanged() {
            footerAdapter.setFooterVisible(!host.isReady());
            footerAdapter.notifyDataSetChanged();
        }

        @Override public final void onInvalidated() {
            footerAdapter.setFooterVisible(!host.isReady());
            footerAdapter.notifyDataSetInvalidated();
        }
    };
    public FooterAdapter footerAdapter;

    public EndlessScrollController(
        AbsListView listView,
        PagingListener host,
        boolean withFooter,
        FooterProvider footerProvider
    ) {
        this.listView = listView;
        this.host = host;
        scrollForwarder = new ScrollForwarder(this);
        // The threshold resolves to 5, and no earlier scroll listener is kept as the delegate.
        scrollForwarder.threshold = Math.max(0, 5);
        scrollForwarder.delegate = null;
        listView.setOnScrollListener(scrollForwarder);

        if (withFooter) {
            BaseAdapter originalAdapter;
            // A header-wrapped adapter is unwrapped so the footer wraps the underlying
            // BaseAdapter; any other adapter type is rejected.
            if (listView.getAdapter() instanceof BaseAdapter) {
                originalAdapter = (BaseAdapter) listView.getAdapter();
            } else if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                originalAdapter =
                    (BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            } else {
                throw new IllegalStateException("Adapter needs to be subclass of BaseAdapter");
            }

            footerAdapter = new FooterAdapter(originalAdapter, footerProvider);
            // The observer is registered only after footerAdapter is assigned, since its callbacks
            // use that field.
            originalAdapter.registerDataSetObserver(dataObserver);
            listView.setAdapter(footerAdapter);
        }
    }

    public final void setFooterVisible(boolean visible) {
        // Without a footer this does nothing.
        if (footerAdapter != null) {
            footerAdapter.setFooterVisible(visible);
        }
    }

    public final void detach() {
        listView.setOnScrollListener(scrollForwarder.delegate);
        if (listView.getAdapter() instanceof FooterAdapter) {
            BaseAdapter original = ((FooterAdapter) listView.getAdapter()).wrapped;
            // The observer is removed before the original adapter is put back, so later changes
            // stop reaching the footer adapter.
            original.unregisterDataSetObserver(dataObserver);
            listView.setAdapter(original);
        }
    }
}
