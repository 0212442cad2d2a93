package com.veldanix.wikilocandroid.data;

import callbacks.CallbackDispatcher;

import com.veldanix.dtomobile.request.GeocoderToponymSearch;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;

import ei.o_2;

public final class GeocoderProvider extends BaseDataProvider {

    /**
     * Runs through fetchForLoggedUser, so the search gets the session check and the default
     * schedulers.
     */
    public static o_2<GeocoderSearchResponse> geocodeLocation(final double latitude, final double longitude) {
        final GeocoderToponymSearch geocoderSearch = new GeocoderToponymSearch(Double.valueOf(latitude), Double.valueOf(longitude));
        return fetchForLoggedUser(new CallbackDispatcher(geocoderSearch, 6));
    }
}
