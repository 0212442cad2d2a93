package app.maps.ui;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * A RecyclerView adapter over a Realm collection. With autoUpdate it follows the collection's
 * changes through RealmCollectionChangeAdapter; animateChanges also passes on changed rows.
 */
public abstract class MapTransactionHandler<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final boolean autoUpdate;
    public final boolean animateChanges;
    public OrderedRealmCollection<T> items;
    private OrderedRealmCollection<T> listenedData;
    private RealmCollectionChangeAdapter changeListener;
    private boolean listening;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MapTransactionHandler(OrderedRealmCollection<T> data, boolean autoUpdate, boolean animateChanges) {
        this.items = data;
        this.autoUpdate = autoUpdate;
        this.animateChanges = animateChanges;
        if (autoUpdate && data != null) {
            changeListener = new RealmCollectionChangeAdapter(this);
            listenedData = data;
            listening = true;
            if (data instanceof RealmResults) {
                ((RealmResults) data).addChangeListener(changeListener);
            } else if (data instanceof RealmList) {
                ((RealmList) data).addChangeListener(changeListener);
            }
        }
    }

    /**
     * The item at this index, or null when the collection is missing or no longer valid.
     */
    public T getItem(int index) {
        return isDataValid() ? items.get(index) : null;
    }

    public boolean isDataValid() {
        return items != null && items.isValid();
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? items.size() : 0;
    }

    public void reload() {
        notifyDataSetChanged();
    }

    public void removeRange(int start, int length) {
        notifyItemRangeRemoved(start, length);
    }

    public void insertRange(int start, int length) {
        notifyItemRangeInserted(start, length);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setListening(true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        setListening(false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setListening(boolean on) {
        if (changeListener == null || listening == on || !listenedData.isValid()) {
            return;
        }
        listening = on;
        if (listenedData instanceof RealmResults) {
            if (on) {
                ((RealmResults) listenedData).addChangeListener(changeListener);
            } else {
                ((RealmResults) listenedData).removeChangeListener(changeListener);
            }
        } else if (listenedData instanceof RealmList) {
            if (on) {
                ((RealmList) listenedData).addChangeListener(changeListener);
            } else {
                ((RealmList) listenedData).removeChangeListener(changeListener);
            }
        }
    }
}
