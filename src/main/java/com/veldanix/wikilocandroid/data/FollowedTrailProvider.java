/*
 * Request supplier for the followed-trail data of one trail id; it always uses the authenticated
 * API client, so it needs a logged-in session.
 */
package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.responses.FollowedTrailResponse;

import io.reactivex.Observable;

public final class FollowedTrailProvider implements BaseDataProvider.ObservableSupplier<FollowedTrailResponse> {
    public final long trailId;

    public FollowedTrailProvider(long trailId) {
        this.trailId = trailId;
    }

    @Override
    public Observable<FollowedTrailResponse> getObservable() {
        return AuthenticatedApiClient.getService().getFollowedTrail(trailId);
    }
}
