/*
 * Request supplier for one trail's comments. Login state is checked each time getObservable is
 * called: logged-in users get the authenticated endpoint and everyone else the public one, both
 * with the same search parameters.
 */
package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;
import api.PlainApiClient;

import com.veldanix.dtomobile.request.CommentListSearch;
import com.veldanix.dtomobile.responses.CommentListResponse;

import io.reactivex.Observable;

import app.sync2.LoggedUserProvider;

public final class CommentListProvider implements BaseDataProvider.ObservableSupplier<CommentListResponse> {
    public final long trailId;
    public final CommentListSearch search;

    public CommentListProvider(long trailId, CommentListSearch search) {
        this.trailId = trailId;
        this.search = search;
    }

    @Override
    public Observable<CommentListResponse> getObservable() {
        return LoggedUserProvider.isLoggedIn() ?
                AuthenticatedApiClient.getService().getTrailComments(trailId, search)
                : PlainApiClient.getService().getPublicTrailComments(trailId, search);
    }
}
