package com.veldanix.wikilocandroid.data;

import api.PlainApiClient;

import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;

import ei.o_2;

/**
 * Same as MapListProvider, but uses the filtered maps search endpoint.
 */
public final class MapFilterListProvider implements BaseDataProvider.ObservableSupplier<MapListResponseDb> {
    public final MapSearch search;

    public MapFilterListProvider(MapSearch search) {
        this.search = search;
    }

    @Override
    public o_2<MapListResponseDb> getObservable() {
        return PlainApiClient.getService().searchFilteredMaps(search);
    }
}
