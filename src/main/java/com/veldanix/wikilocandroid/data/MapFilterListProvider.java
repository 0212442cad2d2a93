/*
 * Request supplier for a filtered map search; it uses the plain API client, so it works without
 * login, and sends the stored search unchanged.
 */
package com.veldanix.wikilocandroid.data;

import api.PlainApiClient;

import com.veldanix.dtomobile.request.MapSearch;
import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;

import io.reactivex.Observable;

public final class MapFilterListProvider implements BaseDataProvider.ObservableSupplier<MapListResponseDb> {
    public final MapSearch search;

    public MapFilterListProvider(MapSearch search) {
        this.search = search;
    }

    @Override
    public Observable<MapListResponseDb> getObservable() {
        return PlainApiClient.getService().searchFilteredMaps(search);
    }
}
