/*
 * Realm transaction that stores a fetched offline map list. It marks each map NotDownloaded, keeps
 * only those that OfflineMaps.reconcileDownloadState accepts against the fragment's realm, copies
 * them into the realm, and shows the copies under the given title.
 */
package app.ui;

import app.misc.OfflineMaps;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class SaveMapsTransaction implements io.realm.Realm.Transaction {
    public final OfflineMapsSearchFragment fragment;
    public final MapListResponseDb response;
    public final String title;

    @Override
    public final void execute(Realm realm) {
        OfflineMapsSearchFragment fragment = this.fragment;
        MapListResponseDb response = this.response;
        String title = this.title;


        // The status is reset before reconciliation reads each map.
        for (OfflineMapItemDb db : response.maps) {
            db.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.NotDownloaded);
        }

        List<OfflineMapItemDb> preMaps = response.maps;
        ArrayList<OfflineMapItemDb> posMaps = new ArrayList<OfflineMapItemDb>(preMaps.size());
        for (OfflineMapItemDb map : preMaps) {
            if (OfflineMaps.reconcileDownloadState(map, fragment.getRealm())) {
                // The managed copy returned by copyToRealmOrUpdate goes into the list, not the
                // input object, and an existing row with the same primary key is updated.
                posMaps.add(fragment.getRealm().copyToRealmOrUpdate(map));
            }
        }

        // With a null title the maps are still saved, but no list section is updated.
        if (title != null) {
            fragment.mapListAdapter.setItemsForRegion(title, posMaps);
        }

    }

    public SaveMapsTransaction(OfflineMapsSearchFragment fragment, MapListResponseDb response, String title) {
        this.fragment = fragment;
        this.response = response;
        this.title = title;
    }
}
