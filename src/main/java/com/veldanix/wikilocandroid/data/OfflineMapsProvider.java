package com.veldanix.wikilocandroid.data;

import futures.p_2;
import futures.u_2;
import futures.w_2;

import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;
import com.veldanix.wikilocandroid.data.work.OfflineMapsSyncWorker;

import ei.o_2;

import java.util.HashMap;

public final class OfflineMapsProvider extends BaseDataProvider {

    /**
     * The search carries only the location.
     */
    public static o_2<MapListResponseDb> fetchMapsNear(final WlCoordinate location) {
        final MapSearch mapSearch = new MapSearch();
        mapSearch.setLocation(location);

        return fetchForLoggedUser(new MapListProvider(mapSearch));
    }

    /**
     * REPLACE drops any pending sync, so the latest mapsUpdated value wins. This needs a connected
     * network, and it needs the context set by initApp; before that, getAppContext returns null.
     */
    public static void scheduleOfflineMapsSync(final boolean mapsUpdated) {
        u_2 workManager = b2.j_2.m(VeldanixApp.getAppContext());
        a2.f_2 replacePolicy = a2.f_2.REPLACE;
        w_2.a_2<p_2.a_2, p_2> requestBuilder = new p_2.a_2(OfflineMapsSyncWorker.class);
        a2.c_2.a_2 constraintsBuilder = new a2.c_2.a_2();
        constraintsBuilder.b = a2.o_2.CONNECTED;
        w_2.a_2 constrainedBuilder = (p_2.a_2) requestBuilder.f(new a2.c_2(constraintsBuilder));
        HashMap<String, Object> inputValues = new HashMap<>();
        inputValues.put("mapsUpdated", mapsUpdated);
        androidx.work.b_2 inputData = new androidx.work.b_2(inputValues);
        androidx.work.b_2.f(inputData);
        workManager.f("syncOfflineMaps", replacePolicy, (p_2) ((p_2.a_2) constrainedBuilder.g(inputData)).b());
    }
}
