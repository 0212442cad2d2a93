/*
 * Wraps a BaseAdapter and, while footerVisible is true, appends one extra row that shows the
 * loading_row layout. Every position below the footer maps straight to the wrapped adapter. The
 * footer row adds its own view type, has no item and an id of -1, and is not enabled.
 */
package widget.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.veldanix.wikilocandroid.R;

public final class FooterAdapter extends BaseAdapter implements WrapperListAdapter {

    public final BaseAdapter wrapped;
    public final FooterProvider footerProvider;
    public boolean footerVisible = true;

    public FooterAdapter(BaseAdapter wrapped, FooterProvider footerProvider) {
        this.wrapped = wrapped;
        this.footerProvider = footerProvider;
    }

    public final void setFooterVisible(boolean visible) {
        // Notifies only on an actual change, so repeated calls with the same value do not rebind
        // the list.
        if (footerVisible != visible) {
            this.footerVisible = visible;
            this.notifyDataSetChanged();
        }
    }

    // The loading footer, when shown, is the last row
    public final boolean isFooterPosition(int pos) {
        // With 10 wrapped items and the footer shown, getCount is 11 and position 10 is the
        // footer.
        return footerVisible && pos == getCount() - 1;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        if (isFooterPosition(position)) {
            // A recycled view is reused as it is, since the footer's own view type keeps the list
            // from passing a wrapped row here.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loading_row, parent, false);
            }
            return convertView;
        }
        return wrapped.getView(position, convertView, parent);
    }

    @Override public final int getCount() {
        return footerVisible ? wrapped.getCount() + 1 : wrapped.getCount();
    }

    @Override public final Object getItem(int i) {
        return isFooterPosition(i) ? null : wrapped.getItem(i);
    }

    @Override public final long getItemId(int i) {
        return isFooterPosition(i) ? -1 : wrapped.getItemId(i);
    }

    @Override public final boolean isEnabled(int position) {
        return !isFooterPosition(position) && wrapped.isEnabled(position);
    }

    @Override public final int getViewTypeCount() {
        return footerVisible ? wrapped.getViewTypeCount() + 1 : wrapped.getViewTypeCount();
    }

    @Override public final int getItemViewType(int position) {
        // The footer takes the last type index, equal to the wrapped adapter's type count; with 2
        // wrapped types the footer's type is 2.
        return isFooterPosition(position) ? getViewTypeCount() - 1 : wrapped.getItemViewType(position);
    }

    @Override public final ListAdapter getWrappedAdapter() {
        return wrapped;
    }
}
