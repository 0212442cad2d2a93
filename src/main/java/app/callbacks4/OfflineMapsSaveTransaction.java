/*
 * Realm transaction that refreshes the offline maps from a map list response. It resets every
 * item's status, keeps the items that OfflineMaps.reconcileDownloadState accepts, and stores them
 * through the activity's Realm. It then gives the adapter one map definition per stored item as
 * its search results.
 */
package app.callbacks4;

import viewmodel.MapPreferences;
import app.misc.OfflineMaps;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapsSaveTransaction implements Realm.Transaction {
    public final MapListConsumer2 parent;
    public final MapListResponseDb response;

    @Override
    public final void execute(Realm realm) {
        // Every incoming item starts as NotDownloaded, so reconcileDownloadState begins from a
        // known status.
        for (OfflineMapItemDb offlineMapItemDb : this.response.maps) {
            offlineMapItemDb.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.NotDownloaded);
        }
        SelectMapActivity selectMapActivity = this.parent.activity;
        List<OfflineMapItemDb> list = this.response.maps;
        ArrayList<MapPreferences.MapTypeDef> arrayList = new ArrayList<>(list.size());
        for (OfflineMapItemDb offlineMapItemDb2 : list) {
            // Items for which reconciliation returns false are neither stored nor listed.
            if (OfflineMaps.reconcileDownloadState(offlineMapItemDb2, selectMapActivity.getRealm())) {
                OfflineMapItemDb offlineMapItemDb3 = selectMapActivity.getRealm().copyToRealmOrUpdate(offlineMapItemDb2);
                // The saved path is passed only when the stored status says the map file exists;
                // otherwise it is null.
                arrayList.add(new MapPreferences.MapTypeDef(offlineMapItemDb3.getNom(), "MapsforgeMapComponent", offlineMapItemDb3.statusIndicatesMapExists() ? offlineMapItemDb3.getSavedPath() : null, offlineMapItemDb3.getMapId()));
            }
        }
        // The list may be empty, for example when no item passes reconciliation; the
        // no-maps-for-this-area message is passed along with it in every case.
        selectMapActivity.adapter.setSearchResults(arrayList, selectMapActivity.getString(R.string.mapList_offlineMaps_noMapsForThisArea));
    }

    public OfflineMapsSaveTransaction(MapListConsumer2 mapListConsumer2, MapListResponseDb mapListResponseDb) {
        this.parent = mapListConsumer2;
        this.response = mapListResponseDb;
    }
}
