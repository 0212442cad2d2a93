/*
 * Base RecyclerView adapter for a list of items of type T, which may be a Realm list, whose view
 * holders report taps and downward flings to an ItemListener. setItems swaps the list and redraws
 * everything. getItemCount treats a missing or invalidated Realm list as empty. onBindViewHolder
 * stores the item on the holder before calling the subclass's bind. LoopPagerAdapter wraps an
 * instance for a RecyclerViewPager and claims Integer.MAX_VALUE positions so the pager can loop,
 * unless looping is disabled or there are fewer than two items.
 */
package app.maps.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import io.realm.RealmList;

import java.util.List;

public abstract class RealmBackedPagerAdapter<T> extends RecyclerView.Adapter {
    public ItemListener<T> itemListener;
    public boolean disableLoop;

    public interface ItemListener<T> {
        public void onItemClick(T poi);
        public void onSwipe();
    }

    public List<T> items;

    public RealmBackedPagerAdapter() {
    }

    @Override
    public final int getItemCount() {
        // A RealmList that is no longer valid counts as zero items, so RecyclerView requests no
        // positions from it.
        if (items instanceof RealmList && !((RealmList) items).isValid())
            return 0;
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, final int i) {
        ItemViewHolder v = (ItemViewHolder) h;
        // The item is stored first so that bind and the click listener both see this position's
        // item; total is this adapter's real count, not the wrapper's looping count.
        v.item = items.get(i);
        v.bind(i, getItemCount());
    }

    public abstract void onDataInvalid();

    public final void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static final class LoopPagerAdapter<T> extends LoopRecyclerViewPagerAdapter<RealmBackedPagerAdapter.ItemViewHolder> {
        public RealmBackedPagerAdapter adapter;

        public LoopPagerAdapter(RecyclerViewPager recyclerViewPager, RealmBackedPagerAdapter<T> adapter) {
            super(recyclerViewPager, adapter);
            this.adapter = adapter;
        }

        @Override
        public final int getItemCount() {
            // Looping needs at least two items; with zero or one, or with looping disabled, the
            // real count is reported unchanged.
            if (adapter.disableLoop || adapter.getItemCount() < 2)
                return this.adapter.getItemCount();
            return Integer.MAX_VALUE;
        }
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public T item;

        public ItemViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null)
                        itemListener.onItemClick(item);
                }
            });
            // The touch listener attached below routes every touch on the item view through this
            // detector, so flings are detected on the whole row.
            GestureDetector gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A fling counts as vertical only when the vertical speed exceeds twice the
                    // horizontal speed. Example: vx=100, vy=250 gives 250 > 200, and vy > 200
                    // means downward, so onSwipe fires and the fling is consumed. An upward fling
                    // with vy=-250 returns false.
                    if (Math.abs(velocityY) > Math.abs(velocityX * 2)) {
                        // vertical fling
                        if (velocityY > 200) {
                            // swipe down
                            if (itemListener != null) {
                                itemListener.onSwipe();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
            GestureTouchListener listener = new GestureTouchListener(gestureDetector);
            v.setOnTouchListener(listener);
            // setupViews runs last, after both listeners are attached to the item view.
            setupViews(v);
        }

        public abstract void setupViews(View itemView);

        public abstract void bind(int i, int total);
    }
}
