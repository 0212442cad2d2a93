/*
 * Keeps the selected map type as shared observable state and persists it in SharedPreferences as
 * JSON under prefsMapV1. The relay is seeded by currentOrEmpty, which StateHolder reaches through
 * createSubject while the instance is being constructed. That method migrates the legacy three-key
 * storage to JSON; otherwise it parses the stored JSON, and it falls back to the first entry of
 * MapFragment.getMapTypes(). setMapType pushes a new value to observers and saves it, and
 * MapTypeDef is the value type that is serialized.
 */
package viewmodel;

import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.dtomobile.Bbox;
import com.veldanix.dtomobile.OnlineMapItem;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.maps.MapFragment;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.Relay;

public final class MapPreferences extends StateHolder<MapPreferences.MapTypeDef> {

    public MapTypeDef selectedMap;
    public static MapPreferences instance;
    /**
     * Used whenever nothing is stored or the stored JSON fails to parse. get(0) requires
     * getMapTypes to return at least one entry when the class is initialized.
     */
    public static MapTypeDef defaultMap = MapFragment.getMapTypes().get(0);
    public Gson gson;

    public static MapPreferences getInstance() {
        if (instance == null) {
            instance = new MapPreferences();
        }
        return instance;
    }

    @Override
    public final BehaviorRelay<MapTypeDef> currentOrEmpty() {
        MapTypeDef mapToSet = defaultMap;

        SharedPreferences sp = AppDependencies.INSTANCE.getSharedPreferences();
        String prefsMapViewTag = sp.getString("prefsMapViewTag", null);
        String prefsMapV1 = sp.getString("prefsMapV1", null);
        // The legacy keys are checked first, so they take precedence even when prefsMapV1 is also
        // present.
        if (prefsMapViewTag != null) {
            // legacy storage
            String prefsMapTag = sp.getString("prefsMapTag", null);
            // 4 is the id used when the legacy id key is absent.
            long prefsMapId = sp.getLong("prefsMapId", 4);
            mapToSet = new MapTypeDef("", prefsMapViewTag, prefsMapTag, prefsMapId);
            // This rewrites the value as JSON and removes the three legacy keys, so the next read
            // takes the prefsMapV1 branch.
            saveMapType(mapToSet, true);
        } else if (prefsMapV1 != null) {
            // storage as JSON
            try {
                // gson is created lazily because this method runs from the StateHolder field
                // initializer, before this object's constructor body.
                if (gson == null) {
                    gson = new Gson();
                }
                mapToSet = gson.fromJson(prefsMapV1, MapTypeDef.class);
            } catch (Exception e) {
                // On a parse failure the exception is reported and mapToSet keeps the default map.
                AndroidUtils.reportException(e, true);
            }
        }
        return BehaviorRelay.createDefault(mapToSet);
    }

    public final void saveMapType(MapTypeDef mapType, boolean removeLegacyKeys) {
        if (gson == null) {
            gson = new Gson();
        }
        String serialized = gson.toJson(mapType);
        SharedPreferences.Editor editor = AppDependencies.INSTANCE.getSharedPreferences().edit();
        editor.putString("prefsMapV1", serialized);
        if (removeLegacyKeys) {
            editor.remove("prefsMapViewTag");
            editor.remove("prefsMapTag");
            editor.remove("prefsMapId");
        }
        // apply writes asynchronously, and the put and any removals are committed together in one
        // edit.
        editor.apply();
    }

    public final void setMapType(MapTypeDef mapType) {
        push(mapType);
        if (mapType != null) {
            // Only non-null values are saved.
            saveMapType(mapType, false);
        }
    }

    @Override
    public final Relay<MapTypeDef> createSubject() {
        // This runs from the StateHolder field initializer, so the relay starts out holding the
        // stored or default map.
        return currentOrEmpty();
    }

    /**
     * Gson serializes this type by field name, so renaming a field stops previously stored JSON
     * from filling it in.
     */
    public static final class MapTypeDef {
        public String name;
        public String viewTag;
        public String mapTag;
        public long mapId;
        public String detailUrl;
        public String credit;
        public String attribution;
        public boolean isWms;
        public Long dataTimestamp;
        public Bbox[] bbox;
        public Integer zoomMax;
        public Integer zoomMin;

        public MapTypeDef(String nom, String viewTag, String mapTag, long mapId) {
            super();
            this.name = nom;
            this.viewTag = viewTag;
            this.mapTag = mapTag;
            this.mapId = mapId;
        }

        public MapTypeDef(OnlineMapItem map) {
            // An online map uses GoogleMapComponent as its viewTag and its URL template as mapTag.
            // An opaque flag that is null or true gives mapId 0, and false gives 2.
            this(map.getNom(),
                    "GoogleMapComponent",
                    map.getUrlTemplate(),
                    map.getOpaque() == null || map.getOpaque() ? 0 : 2);
            this.detailUrl = map.getUrlDetail();
            this.credit = map.getCredit();
            this.attribution = map.getAttribution();
            this.isWms = map.getType() == OnlineMapItem.OnlineMapType.WMS;
            this.dataTimestamp = map.getData();
            this.bbox = map.getBbox();
            this.zoomMax = map.getZoomMax();
            this.zoomMin = map.getZoomMin();
        }

        public final boolean isFresh() {
            // 1000*60*60*24*30L is 2,592,000,000 ms, which is 30 days; the L makes the final
            // product a long so it cannot overflow an int. A null timestamp counts as not fresh.
            return dataTimestamp != null
                    && System.currentTimeMillis() - dataTimestamp < (1000 * 60 * 60 * 24 * 30L);
        }

        public final boolean containsPoint(LatLng point) {
            // A null bbox means no bounds, so every point matches; an empty array matches no
            // point.
            if (bbox != null) {
                for (Bbox box : bbox) {
                    if (box.contains(point.latitude, point.longitude)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof MapTypeDef)) {
                return false;
            }
            MapTypeDef other = (MapTypeDef) o;
            // Equality uses only mapId and viewTag and ignores every other field, such as name and
            // mapTag.
            return other.mapId == this.mapId && other.viewTag.equals(this.viewTag);
        }

        @Override
        public final String toString() {
            return "MapTypeDef{" +
                    "nom='" + name + '\'' +
                    ", viewTag='" + viewTag + '\'' +
                    ", mapTag='" + mapTag + '\'' +
                    ", mapId=" + mapId +
                    '}';
        }
    }
}
