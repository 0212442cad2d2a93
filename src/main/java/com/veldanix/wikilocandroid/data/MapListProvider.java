package com.veldanix.wikilocandroid.data;

import api.PlainApiClient;

import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;

import ei.o_2;

/**
 * Searches public maps through the plain client. No login is needed for the call itself.
 */
public final class MapListProvider implements BaseDataProvider.ObservableSupplier<MapListResponseDb> {
    public final MapSearch search;

    public MapListProvider(MapSearch search) {
        this.search = search;
    }

    @Override
    public o_2<MapListResponseDb> getObservable() {
        return PlainApiClient.getService().searchMaps(search);
    }
}
