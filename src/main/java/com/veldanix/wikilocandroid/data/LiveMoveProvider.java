package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.request.Live;
import com.veldanix.dtomobile.responses.LiveMoveResponse;

import ei.o_2;

/**
 * Posts live data to liveMove and expects a LiveMoveResponse body.
 */
public final class LiveMoveProvider implements LiveSyncProvider.LiveRequestSender<LiveMoveResponse> {
    @Override
    public o_2<LiveMoveResponse> sendLive(final Long userId, final Live live){
        return AuthenticatedApiClient.getService().liveMove(userId,live );
    }
}
