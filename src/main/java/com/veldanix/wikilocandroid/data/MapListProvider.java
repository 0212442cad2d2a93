/*
 * Request supplier for a map search through the plain API client; OfflineMapsProvider uses it to
 * find maps near a location.
 */
package com.veldanix.wikilocandroid.data;

import api.PlainApiClient;

import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;

import io.reactivex.Observable;

public final class MapListProvider implements BaseDataProvider.ObservableSupplier<MapListResponseDb> {
    public final MapSearch search;

    public MapListProvider(MapSearch search) {
        this.search = search;
    }

    @Override
    public Observable<MapListResponseDb> getObservable() {
        return PlainApiClient.getService().searchMaps(search);
    }
}
