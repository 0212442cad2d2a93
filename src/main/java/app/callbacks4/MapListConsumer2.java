/*
 * Handles a map list response. It saves the offline maps in one Realm transaction, then adds the
 * online tile maps allowed at the activity's zoom to the adapter. The transaction runs first, so
 * the offline list is filled before the online entries are appended and the adapter is notified.
 */
package app.callbacks4;

import app.maps.ui.MapListAdapter;
import viewmodel.MapPreferences;

import com.veldanix.dtomobile.OnlineMapItem;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;

import java.util.ArrayList;

public final class MapListConsumer2 implements io.reactivex.functions.Consumer {
    public final SelectMapActivity activity;

    public MapListConsumer2(SelectMapActivity selectMapActivity) {
        this.activity = selectMapActivity;
    }

    @Override
    public final void accept(Object o) throws Exception {
        MapListResponseDb mapListResponseDb = (MapListResponseDb) o;
        // executeTransaction runs synchronously, so the offline search results are already set
        // when the online loop below starts.
        this.activity.getRealm().executeTransaction(new OfflineMapsSaveTransaction(this, mapListResponseDb));
        // A missing online list is replaced with an empty one, so the loop simply adds nothing.
        if (mapListResponseDb.mapsOnline == null) {
            mapListResponseDb.mapsOnline = new ArrayList<>();
        }
        ArrayList arrayList = new ArrayList();
        // Only tile map services usable at the current zoom are listed
        for (OnlineMapItem onlineMapItem : mapListResponseDb.mapsOnline) {
            if (onlineMapItem != null && onlineMapItem.getType() == OnlineMapItem.OnlineMapType.TMS && onlineMapItem.getZoomMin().intValue() <= this.activity.zoom) {
                arrayList.add(new MapPreferences.MapTypeDef(onlineMapItem));
            }
        }
        MapListAdapter mapListAdapter = this.activity.adapter;
        // The matching maps are appended to any online maps already held; nothing is cleared
        // first.
        mapListAdapter.onlineMaps.addAll(arrayList);
        mapListAdapter.notifyDataSetChanged();
    }
}
