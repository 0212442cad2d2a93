/*
 * Shows offline maps grouped by region. setItemsForRegion stores each region's list and clears the
 * cached flat list. buildItems then rebuilds it as a region header followed by that region's maps,
 * or by a loading or no-results marker. Each position's view type comes from the class of its flat
 * entry. Bound map rows subscribe to their Realm record through HolderRefreshConsumer;
 * boundHolders tracks them so the subscriptions are disposed on recycle or detach. Tapping a row
 * opens the detail screen for its map id.
 */
package app.maps.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.ListenerDispatcher;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.view.activities.OfflineMapDetailActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class OfflineMapsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OfflineMapsListener {
    }

    public OfflineMapsListener listener;
    /**
     * Region order follows HashMap iteration, which is neither sorted nor insertion-ordered.
     */
    public HashMap<String, List<OfflineMapItemDb>> itemsByRegion = new HashMap<>();
    /**
     * Cached flattened list; null means buildItems must rebuild it.
     */
    public ArrayList items;
    /**
     * Map rows holding a live subscription, so detach can dispose those that were never recycled.
     * Being a set, a holder that is bound again is not listed twice.
     */
    private final HashSet<MapItemHolder> boundHolders = new HashSet<>();

    @Override
    public int getItemCount() {
        return this.buildItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are Strings (type 0), map records are type 1, a loading marker is 2 and a
        // no-results marker is 3.
        Object item = this.buildItems().get(position);
        if (item instanceof OfflineMapItemDb) {
            return 1;
        } else if (item instanceof LoadingMarker) {
            return ((LoadingMarker) item).loading ? 2 : 3;
        } else if (item instanceof String) {
            return 0;
        }
        throw new RuntimeException("No type defined for this object " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offlinemaps_header, parent, false);
            return new SectionHeaderHolder(v);
        } else if (viewType == 1) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offlinemaps_search, parent, false);
            return new MapItemHolder(v);
        } else if (viewType == 3) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offlinemaps_no_results, parent, false);
            return new PlaceholderHolder(v);
        } else if (viewType == 2) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offlinemaps_loading, parent, false);
            return new PlaceholderHolder(v);
        }
        throw new RuntimeException("No type defined for this object");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SectionHeaderHolder) {
            ((SectionHeaderHolder) holder).headerText.setText((String) this.buildItems().get(position));
        } else if (holder instanceof MapItemHolder) {
            MapItemHolder itemHolder = (MapItemHolder) holder;
            itemHolder.mapItem = (OfflineMapItemDb) this.buildItems().get(position);
            // Disposes the subscription from this holder's previous item before subscribing to the
            // new one, so an old record cannot redraw this row.
            if (itemHolder.loadDisposable != null && !itemHolder.loadDisposable.isDisposed()) {
                io.reactivex.disposables.Disposable previous = itemHolder.loadDisposable;
                previous.dispose();
            }
            // HolderRefreshConsumer re-binds the row's views each time the record emits, skipping
            // emissions once the holder's item is invalid.
            itemHolder.loadDisposable = itemHolder.mapItem.asFlowable().subscribe(new HolderRefreshConsumer(itemHolder));
            this.boundHolders.add(itemHolder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MapItemHolder) {
            MapItemHolder itemHolder = (MapItemHolder) holder;
            // Recycled rows drop their subscription and leave the tracking set, so detach does not
            // dispose them again.
            if (itemHolder.loadDisposable != null) {
                itemHolder.loadDisposable.dispose();
            }
            this.boundHolders.remove(itemHolder);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Rows never recycled still hold subscriptions, and they are disposed here.
        for (MapItemHolder itemHolder : this.boundHolders) {
            if (itemHolder.loadDisposable != null) {
                itemHolder.loadDisposable.dispose();
            }
        }
        this.boundHolders.clear();
    }

    public void setItemsForRegion(String region, List<OfflineMapItemDb> offlineMapList) {
        // A null region shares its key with a region whose name is the empty string, so each
        // replaces the other's list.
        if (region == null) {
            region = "";
        }
        // A null list marks the region as loading, and an empty list marks it as having no
        // results.
        this.itemsByRegion.put(region, offlineMapList);
        // Clearing the cache makes the next buildItems call reflect the change.
        this.items = null;
        this.notifyDataSetChanged();
    }

    // Flattens the regions into headers followed by their maps, or a loading/no-results marker
    public List<Object> buildItems() {
        if (this.items == null) {
            this.items = new ArrayList();
            // Example: North mapped to [a, b] and South mapped to an empty list build North, a, b,
            // South, no-results marker, with the regions in map order. A region mapped to null
            // gets a loading marker instead.
            Iterator<String> iterator = itemsByRegion.keySet().iterator();

            while (true) {
                while (iterator.hasNext()) {
                    String region = iterator.next();
                    this.items.add(region);
                    if (this.itemsByRegion.get(region) == null) {
                        this.items.add(new LoadingMarker(true));
                    } else if (this.itemsByRegion.get(region).isEmpty()) {
                        this.items.add(new LoadingMarker(false));
                    } else {
                        this.items.addAll(this.itemsByRegion.get(region));
                    }
                }
                break;
            }
        }

        return this.items;
    }

    /**
     * Placeholder entry: loading is true while the region's list is null and false when it is
     * empty.
     */
    public static final class LoadingMarker {
        public boolean loading;

        public LoadingMarker(boolean loading) {
            this.loading = loading;
        }
    }

    public final class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView.findViewById(R.id.txtHeader);
        }
    }

    public final class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    public final class MapItemHolder extends RecyclerView.ViewHolder {
        public io.reactivex.disposables.Disposable loadDisposable;
        public OfflineMapItemDb mapItem;
        public TextView nameText;
        public TextView sizeText;
        public View progressView;
        public ImageView statusImage;

        public MapItemHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.txtMapName);
            this.sizeText = (TextView) itemView.findViewById(R.id.txtSize);
            this.progressView = itemView.findViewById(R.id.vwProgress);
            this.statusImage = (ImageView) itemView.findViewById(R.id.imgStatus);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be a ListenerDispatcher whose target is an
                    // OfflineMapsSearchFragment. That fragment supplies the context and starts the
                    // detail activity with the map's id.
                    if (OfflineMapsAdapter.this.listener != null) {
                        OfflineMapItemDb mapItem = MapItemHolder.this.mapItem;
                        Fragment fragment = (OfflineMapsSearchFragment) ((ListenerDispatcher) OfflineMapsAdapter.this.listener).getTarget();
                        // A record deleted since binding is invalid, and the tap is ignored.
                        if (mapItem.isValid()) {
                            Context context = fragment.getContext();
                            long mapId = mapItem.getMapId();
                            Intent intent = new Intent(context, OfflineMapDetailActivity.class);
                            intent.putExtra("extraMapId", mapId);
                            fragment.startActivity(intent);
                        }
                    }
                }
            });
        }

        final OfflineMapsAdapter outer() {
            return OfflineMapsAdapter.this;
        }
    }

}
