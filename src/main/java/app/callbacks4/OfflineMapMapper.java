/*
 * Turns Realm offline-map results into a new list of MapTypeDef entries. Each entry carries the
 * Mapsforge component name and the map's name, saved path and id.
 */
package app.callbacks4;

import viewmodel.MapPreferences.MapTypeDef;
import io.reactivex.functions.Function;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;

import io.realm.RealmResults;

import java.util.ArrayList;

public final class OfflineMapMapper implements Function {
    public final SelectMapActivity activity;

    public OfflineMapMapper(SelectMapActivity selectMapActivity) {
        this.activity = selectMapActivity;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        RealmResults<OfflineMapItemDb> offlineMapItemDb = (RealmResults) obj;
        SelectMapActivity this$0 = this.activity;
        ArrayList arrayList = new ArrayList();
        for (OfflineMapItemDb mapItem : offlineMapItemDb) {
            LatLng latLng = this$0.coordinate;
            // With no coordinate set, every map is kept; otherwise only maps that contain the
            // coordinate pass. Empty results or no match give an empty list.
            if (latLng != null) {
                if (!mapItem.contains(latLng)) {
                    continue;
                }
            }
            arrayList.add(new MapTypeDef(mapItem.getNom(), "MapsforgeMapComponent", mapItem.getSavedPath(), mapItem.getMapId()));
        }
        return arrayList;
    }
}
