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

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MapTransactionHandler(OrderedRealmCollection<T> data, boolean autoUpdate, boolean animateChanges) {
        this.items = data;
        this.autoUpdate = autoUpdate;
        this.animateChanges = animateChanges;
        if (autoUpdate && data != null) {
            if (data instanceof RealmResults) {
                ((RealmResults) data).addChangeListener(new RealmCollectionChangeAdapter(this));
            } else if (data instanceof RealmList) {
                ((RealmList) data).addChangeListener(new RealmCollectionChangeAdapter(this));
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
}
