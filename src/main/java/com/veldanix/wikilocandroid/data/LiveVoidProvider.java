/*
 * Live request sender that posts the live payload to the authenticated live-update endpoint,
 * keeping only the raw HTTP response with no body.
 */
package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.request.Live;

import io.reactivex.Observable;

import retrofit2.Response;

public final class LiveVoidProvider implements LiveSyncProvider.LiveRequestSender<Response<Void>> {
    @Override
    public Observable<Response<Void>> sendLive(final Long userId, final Live live){
        return AuthenticatedApiClient.getService().liveUpdate(userId,live);
    }
}
