/*
 * Live request sender that posts the live payload to the authenticated live-move endpoint and
 * returns its parsed response.
 */
package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.request.Live;
import com.veldanix.dtomobile.responses.LiveMoveResponse;

import io.reactivex.Observable;

public final class LiveMoveProvider implements LiveSyncProvider.LiveRequestSender<LiveMoveResponse> {
    @Override
    public Observable<LiveMoveResponse> sendLive(final Long userId, final Live live){
        return AuthenticatedApiClient.getService().liveMove(userId,live );
    }
}
