/*
 * Reverse-geocodes a latitude and longitude: it wraps them in a toponym search and sends it
 * through fetchForLoggedUser, so session handling and threading match the other providers.
 */
package com.veldanix.wikilocandroid.data;

import app.callbacks3.CallbackDispatcher;

import com.veldanix.dtomobile.request.GeocoderToponymSearch;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;

import io.reactivex.Observable;

public final class GeocoderProvider extends BaseDataProvider {

    public static Observable<GeocoderSearchResponse> geocodeLocation(final double latitude, final double longitude) {
        final GeocoderToponymSearch geocoderSearch = new GeocoderToponymSearch(latitude, longitude);
        return fetchForLoggedUser(new CallbackDispatcher(geocoderSearch, 6));
    }
}
