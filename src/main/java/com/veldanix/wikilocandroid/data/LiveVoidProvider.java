package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.request.Live;

import ei.o_2;

import tp.b0_2;

/**
 * Posts live data to liveUpdate. The response body is Void, so only the wrapper is read.
 */
public final class LiveVoidProvider implements LiveSyncProvider.LiveRequestSender<b0_2<Void>> {
    @Override
    public o_2<b0_2<Void>> sendLive(final Long userId, final Live live){
        return AuthenticatedApiClient.getService().liveUpdate(userId,live);
    }
}
