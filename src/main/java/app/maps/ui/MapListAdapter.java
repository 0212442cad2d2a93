/*
 * Builds the map picker list: an offline header, offline rows (stored offline maps, then search
 * results not already among them), a footer, an online header and online map rows. Row positions
 * follow countMaps(true), which shows one offline row until the footer's more button sets
 * loadMoreRequested. Tapping a row logs an analytics event, then either selects the map or opens
 * the offline map detail screen. Offline rows redraw live from their Realm records through
 * subscriptions held in disposables.
 */
package app.maps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.AnalyticsLogger;
import app.misc.OfflineMaps;
import app.oblarel.RealmHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.maps.model.CameraPosition;
import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.OfflineMapDetailActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;
import com.veldanix.wikilocandroid.view.maps.MapFragment;

import io.realm.Realm;
import viewmodel.MapPreferences;

import java.util.ArrayList;
import java.util.List;

public final class MapListAdapter extends RecyclerView.Adapter {

    public interface MapListListener {
    }

    /**
     * Typed as the empty MapListListener, but every use casts it to SelectMapActivity, so only
     * that activity may be assigned. Row and download clicks do nothing while it is null.
     */
    public MapListListener listener;
    /**
     * Raw list whose elements are cast to MapPreferences.MapTypeDef when bound; its size sets how
     * many rows follow the online header.
     */
    public ArrayList onlineMaps;
    public List<MapPreferences.MapTypeDef> offlineMaps;
    /**
     * Null until setSearchResults runs, and the footer treats null as results still loading. Holds
     * only entries not already in offlineMaps.
     */
    public ArrayList searchResults;
    public String emptyMessage;
    /**
     * Set by the footer's more button; it lifts the one-row cap in countMaps(true) for every later
     * layout pass.
     */
    public boolean loadMoreRequested = false;
    /**
     * Holds offline row subscriptions so one can be dropped when its row is rebound, or all of
     * them at once on detach.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public int getItemCount() {
        // Three fixed rows (offline header, footer, online header) plus the capped offline rows
        // and every online map. For example, one shown offline row and two online maps give 1 + 2
        // + 3 = 6.
        return countMaps(true) + (onlineMaps == null ? 0 : onlineMaps.size()) + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With one offline row shown, lastMapPosition is 2 and firstOnlineMapPosition is 3, so
        // position 0 gives type 3, 1 gives 1, 2 gives 4, 3 gives 3, and 4 onward gives 2. With no
        // offline maps, lastMapPosition is 1 and the footer sits right under the header.
        int firstMapPosition = 0;
        int lastMapPosition = firstMapPosition + countMaps(true) + 1;
        int firstOnlineMapPosition = lastMapPosition + 1;
        if (position == firstMapPosition || position == firstOnlineMapPosition) {
            return 3;
        } else if (position > firstMapPosition && position < lastMapPosition) {
            return 1;
        } else if (position == lastMapPosition) {
            return 4;
        } else if (position > firstOnlineMapPosition) {
            return 2;
        }
        // Reached only for a negative position, because every non-negative position matches one
        // branch above.
        throw new RuntimeException("Type not found");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_maps_header, parent, false);
            return new HeaderHolder(v);
        } else if (viewType == 1) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_maps_offline, parent, false);
            return new OfflineMapHolder(v);
        } else if (viewType == 2) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_maps_online, parent, false);
            return new OnlineMapHolder(v);
        } else if (viewType == 4) {
            View v = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_maps_offline_footer, parent, false);
            return new FooterHolder(v);
        }
        throw new RuntimeException("Type not found");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MapViewHolder mapViewHolder = (MapViewHolder) holder;
        int viewType = getItemViewType(position);
        if (viewType == 3) {
            HeaderHolder headerHolder = (HeaderHolder) mapViewHolder;
            // Both headers share type 3. Only position 0 is the offline one, and offlineMode is
            // what the help dialog later reads.
            headerHolder.offlineMode = position == 0;
            headerHolder.newBadge.setVisibility(View.GONE);
            if (!headerHolder.offlineMode) {
                headerHolder.nameText.setText(R.string.mapList_onlineMaps_helpTitle);
                // The online header's badge appears if any online map is fresh, and its help
                // button only if some online map has a non-empty detailUrl. Each loop stops at its
                // first match.
                for (MapPreferences.MapTypeDef onlineMap :
                        (ArrayList<MapPreferences.MapTypeDef>) headerHolder.outer().onlineMaps) {
                    if (onlineMap.isFresh()) {
                        headerHolder.newBadge.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                headerHolder.helpButton.setVisibility(View.INVISIBLE);
                for (MapPreferences.MapTypeDef onlineMap :
                        (ArrayList<MapPreferences.MapTypeDef>) headerHolder.outer().onlineMaps) {
                    if (!TextUtils.isEmpty(onlineMap.detailUrl)) {
                        headerHolder.helpButton.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                headerHolder.helpButton.setVisibility(View.VISIBLE);
                headerHolder.nameText.setText(R.string.mapList_offlineMaps_helpTitle);
            }
        } else if (viewType == 1) {
            OfflineMapHolder offlineMapHolder = (OfflineMapHolder) mapViewHolder;
            // Offline rows index into offlineMaps first, then continue into searchResults. With 2
            // offline maps and more requested, position 3 gives index 2, which binds
            // searchResults[0].
            int positionAfterHeader = position - 1;
            MapPreferences.MapTypeDef mapItem =
                    positionAfterHeader < offlineMaps.size() ? offlineMaps.get(positionAfterHeader) :
                            (MapPreferences.MapTypeDef) searchResults.get(positionAfterHeader - offlineMaps.size());
            offlineMapHolder.bind(mapItem);
        } else if (viewType == 2) {
            OnlineMapHolder onlineMapHolder = (OnlineMapHolder) mapViewHolder;
            // Subtracts the offline rows and the three fixed rows above the online list. With one
            // offline row shown, position 4 binds onlineMaps[0].
            onlineMapHolder.bind((MapPreferences.MapTypeDef) onlineMaps.get(position - countMaps(true) - 3));
        } else if (viewType == 4) {
            FooterHolder footerHolder = (FooterHolder) mapViewHolder;
            footerHolder.refresh();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Disposes every offline row subscription still held. A disposed CompositeDisposable also
        // disposes anything added to it afterwards.
        disposables.dispose();
    }

    // When limited, at most one offline map is shown until more are requested
    public int countMaps(boolean limit) {
        // Example: 3 offline maps and 2 search results give c = 5. countMaps(true) returns 1
        // before more is requested and 5 after, while countMaps(false) returns 5 either way. Null
        // lists count as empty.
        int c =
                (offlineMaps == null ? 0 : offlineMaps.size()) + (searchResults == null ? 0 : searchResults.size());
        return limit && !loadMoreRequested ? Math.min(1, c) : c;
    }

    /**
     * Comparison uses equals. Each call replaces earlier results rather than appending and redraws
     * the whole list. searchResults must be non-null, and offlineMaps must also be non-null
     * whenever searchResults has elements.
     */
    public void setSearchResults(List<MapPreferences.MapTypeDef> searchResults, String emptyMessage) {
        ArrayList tmpResults = new ArrayList();
        for (MapPreferences.MapTypeDef searchResult : searchResults) {
            if (!offlineMaps.contains(searchResult)) { //filter out already added items
                tmpResults.add(searchResult);
            }
        }
        this.searchResults = tmpResults;
        this.emptyMessage = emptyMessage;
        notifyDataSetChanged();
    }

    /**
     * Base for all four row types; by default a tap on the whole row selects its bound map.
     */
    public abstract class MapViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public SimpleDraweeView imageView;
        public MapPreferences.MapTypeDef item;

        public MapViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imgSample);
            // Runs inside the constructor, before subclass fields are assigned. Header and footer
            // override it with an empty body, so their rows do not react to taps as maps.
            this.initClickListener();
        }

        public void bind(MapPreferences.MapTypeDef item) {
            // Stored so the click handler knows which map was tapped. Header and footer never have
            // bind called, so their item stays null.
            this.item = item;
            nameText.setText(item.name);
        }

        /**
         * Hook for rows whose content depends on adapter state rather than an item; only
         * FooterHolder gives it a body.
         */
        public void refresh() {
        }

        public void initClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored until a listener is set and the row has been bound.
                    if (MapListAdapter.this.listener != null && MapViewHolder.this.item != null) {

                        SelectMapActivity activity = (SelectMapActivity) MapListAdapter.this.listener;

                        AnalyticsLogger analyticsLogger = AppDependencies.INSTANCE.getAnalyticsLogger();
                        long finalMapId = item.mapId;
                        String finalMapType = item.mapTag;
                        String finalMapName = item.name;
                        Bundle params = new Bundle();
                        params.putLong("map_id", finalMapId);
                        params.putString("type", finalMapType);
                        params.putString("name", finalMapName);
                        analyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.MAP_ACTIVATED, params);

                        // Google maps and items with a mapTag are selected directly. Any other
                        // item is treated as offline. If a downloaded record with the same mapId
                        // exists in Realm, a Mapsforge map type pointing at its saved path is
                        // selected. Otherwise the detail screen opens with the id in extraMapId.
                        if ("GoogleMapComponent".equals(item.viewTag) || !android.text.TextUtils.isEmpty(item.mapTag)) {
                            MapPreferences.getInstance().setMapType(item);
                            activity.finish();
                        } else {
                            long finalMapId2 = item.mapId;
                            Realm realm = activity.getRealm();
                            OfflineMapItemDb itemStored = RealmHelper.queryDownloadedOfflineMaps(realm).equalTo("mapId",
                                    finalMapId2).findFirst();
                            if (itemStored != null) {
                                MapPreferences.MapTypeDef mapType = new MapPreferences.MapTypeDef(itemStored.getNom(),
                                        "MapsforgeMapComponent", itemStored.getSavedPath(), itemStored.getMapId());
                                MapPreferences.getInstance().setMapType(mapType);
                                activity.finish();
                            } else {
                                Intent intent = new Intent(activity, OfflineMapDetailActivity.class);
                                intent.putExtra("extraMapId", finalMapId2);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }

        MapListAdapter outer() {
            return MapListAdapter.this;
        }
    }

    public final class OnlineMapHolder extends MapViewHolder {
        public View newBadge;
        public View newContainer;
        public TextView attributionText;

        public OnlineMapHolder(View itemView) {
            super(itemView);
            this.attributionText = (TextView) itemView.findViewById(R.id.txtAttribution);
            this.newBadge = itemView.findViewById(R.id.imgNew);
            this.newContainer = itemView.findViewById(R.id.vwNew);
        }

        @Override
        public void bind(MapPreferences.MapTypeDef item) {
            super.bind(item);
            // Without a detail URL, only ids 3 and 4 get a bundled preview; other ids get their image
            // cleared here.
            if (item.detailUrl != null) {
                imageView.setImageURI(item.detailUrl);
            } else {
                CameraPosition pos = MapFragment.DEFAULT_CAMERA;
                int drawableId = 0;
                int mapId = (int) item.mapId;
                if (mapId == 3) {
                    drawableId = R.drawable.map_google_terrain;
                } else if (mapId == 4) {
                    drawableId = R.drawable.map_google_satellite;
                }
                if (drawableId != 0) {
                    imageView.setImageURI(ImageRequestBuilder.newBuilderWithSource(com.facebook.common.util.UriUtil.getUriForResourceId(drawableId)).build().getSourceUri());
                } else {
                    imageView.setImageURI((android.net.Uri) null);
                }
            }

            newBadge.setVisibility(item.isFresh() ? View.VISIBLE : View.GONE);
            newContainer.setVisibility(item.isFresh() ? View.VISIBLE : View.GONE);
            attributionText.setVisibility(TextUtils.isEmpty(item.attribution) ? View.GONE : View.VISIBLE);
            // Each literal backslash-n pair becomes <br/> before HTML parsing, so an attribution
            // written as A\nB shows on two lines. LinkMovementMethod lets links in it be tapped.
            if (!TextUtils.isEmpty(item.attribution)) {
                attributionText.setMovementMethod(LinkMovementMethod.getInstance());
                attributionText.setText(Html.fromHtml(item.attribution.replace("\\n", "<br/>")));
            }
        }
    }

    /**
     * Row for a stored offline map or a search result, kept in step with its OfflineMapItemDb
     * record.
     */
    public final class OfflineMapHolder extends MapViewHolder {
        public io.reactivex.disposables.Disposable loadDisposable;
        public TextView sizeText;
        public View progressView;
        public Button downloadButton;
        public OfflineMapItemDb mapItem;

        public OfflineMapHolder(View itemView) {
            super(itemView);
            this.sizeText = (TextView) itemView.findViewById(R.id.txtSize);
            this.progressView = itemView.findViewById(R.id.vwProgress);
            this.downloadButton = (Button) itemView.findViewById(R.id.btDownload);
            this.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OfflineMapHolder.this.outer().listener != null) {
                        OfflineMapItemDb mapItem = OfflineMapHolder.this.mapItem;
                        SelectMapActivity activity = (SelectMapActivity) OfflineMapHolder.this.outer().listener;
                        activity.offlineMapItem = mapItem;
                        OfflineMaps.startDownloadWithChecks(activity, activity.getRealm(), mapItem);
                    }

                }
            });
        }

        @Override
        public void bind(MapPreferences.MapTypeDef item) {
            super.bind(item);
            // CompositeDisposable.remove also disposes the subscription, so a recycled holder
            // stops receiving updates for the map it showed before.
            if (this.loadDisposable != null && !this.loadDisposable.isDisposed()) {
                MapListAdapter.this.disposables.remove(this.loadDisposable);
            }
            // Takes the first stored record with the item's mapId; mapItem is null when there is
            // none.
            Realm realm = RealmHelper.realmFromContext(this.itemView.getContext());
            this.mapItem = realm.where(OfflineMapItemDb.class).equalTo("mapId", item.mapId).findFirst();
            if (this.mapItem != null && this.mapItem.isValid()) {
                this.loadDisposable =
                        this.mapItem.asFlowable().subscribe(new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                OfflineMapItemDb mapItem = (OfflineMapItemDb) o;
                                // The record can be deleted between emissions, which makes it
                                // invalid; such emissions are skipped.
                                if (mapItem.isValid()) {
                                    OfflineMapHolder.this.imageView.setImageURI(mapItem.getUrlDetail());
                                    OfflineMaps.bindMapItemView(mapItem, OfflineMapHolder.this.nameText,
                                            OfflineMapHolder.this.sizeText, OfflineMapHolder.this.progressView, null);
                                    // The button appears
                                    // only while the map must still be downloaded, and reads retry
                                    // after a failed download.
                                    if (mapItem.statusIndicatesMapMustDownloadForUse()) {
                                        if (mapItem.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.ErrorDownloading) {
                                            OfflineMapHolder.this.downloadButton.setText(R.string.mapList_offlineMaps_retryDownload);
                                        } else {
                                            OfflineMapHolder.this.downloadButton.setText(R.string.mapList_offlineMaps_download);
                                        }
                                        OfflineMapHolder.this.downloadButton.setVisibility(View.VISIBLE);
                                    } else {
                                        OfflineMapHolder.this.downloadButton.setVisibility(View.GONE);
                                    }

                                    // Size shows while the map still needs downloading or is
                                    // downloading, and is hidden for every other status.
                                    if (mapItem.statusIndicatesMapMustDownloadForUse() || mapItem.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.Downloading) {
                                        OfflineMapHolder.this.sizeText.setVisibility(View.VISIBLE);
                                    } else {
                                        OfflineMapHolder.this.sizeText.setVisibility(View.GONE);
                                    }

                                }
                            }
                        });
                // Held in the composite so that onDetachedFromRecyclerView disposes it along with
                // the other rows.
                MapListAdapter.this.disposables.add(this.loadDisposable);
            }
        }

        final MapListAdapter outer() {
            return MapListAdapter.this;
        }
    }

    /**
     * Section header for both lists. Its help button opens a dialog titled with the header's
     * current text, and the body depends on offlineMode.
     */
    public final class HeaderHolder extends MapViewHolder implements View.OnClickListener {
        public View newBadge;
        public View helpButton;
        public boolean offlineMode;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.newBadge = itemView.findViewById(R.id.imgNew);
            this.helpButton = itemView.findViewById(R.id.btHelp);
            this.helpButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == helpButton) {
                String title = nameText.getText().toString();
                // Offline help is three strings joined by blank lines; online help is a single
                // string.
                String msg = offlineMode ? nameText.getContext().getString(R.string.mapList_offlineMaps_helpPart1) +
                        "\n\n" + nameText.getContext().getString(R.string.mapList_offlineMaps_helpPart2) +
                        "\n\n" + nameText.getContext().getString(R.string.mapList_offlineMaps_helpPart3) :
                        nameText.getContext().getString(R.string.mapList_onlineMaps_helpMsg);
                // Precondition: listener is already a SelectMapActivity when help is tapped.
                SelectMapActivity activity = (SelectMapActivity) MapListAdapter.this.listener;
                AndroidUtils.showDialogWithTitle(activity, title, msg);
            }
        }

        @Override
        public void initClickListener() {
        }
    }

    public final class FooterHolder extends MapViewHolder implements View.OnClickListener {
        public Button moreButton;
        public View loadingView;
        public TextView emptyText;

        public FooterHolder(View itemView) {
            super(itemView);
            this.moreButton = (Button) itemView.findViewById(R.id.btMoreMaps);
            this.emptyText = (TextView) itemView.findViewById(R.id.txtEmptyList);
            this.loadingView = itemView.findViewById(R.id.vwLoading);
            this.moreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == moreButton) {
                moreButton.setVisibility(View.GONE);
                // The flag lifts the one-row cap for the whole adapter. The full rebind inserts
                // the extra offline rows and shifts the footer and online rows down.
                loadMoreRequested = true;
                notifyDataSetChanged();
            }
        }

        @Override
        public void initClickListener() {
        }

        @Override
        public void refresh() {
            // Shown only while more maps exist than the single row displayed. For example, 3 maps
            // before expansion show it, while 1 map, or any count after expansion, hides it.
            if (countMaps(false) > 1 && !loadMoreRequested) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            // A null searchResults means setSearchResults has not run yet. The spinner shows then,
            // unless the more button is visible: 3 offline maps with search pending show the
            // button instead.
            if (searchResults == null && moreButton.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
                // Once results exist, even as an empty list, the empty message shows only if there
                // are no offline maps or results at all and a message was given.
                if (countMaps(false) == 0 && emptyMessage != null) {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(emptyMessage);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
            }
        }
    }
}
