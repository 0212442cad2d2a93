/*
 * Builds a comment request, optionally with a review and a transaction id, and posts it for one
 * trail through the authenticated API. The request body is assembled each time the supplier's
 * getObservable is called. Running it through fetchForLoggedUser adds the session error checks and
 * delivers the response on the main thread.
 */
package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.request.CommentData;
import com.veldanix.dtomobile.request.ReviewData;
import com.veldanix.dtomobile.responses.AddCommentResponse;

import io.reactivex.Observable;

import retrofit2.Response;

@Deprecated
public final class AddCommentProvider extends BaseDataProvider {

    public static Observable<Response<AddCommentResponse>> addComment(final long trailId, final String comment, final ReviewData review, final String transactionId) {
        return BaseDataProvider.fetchForLoggedUser(new ObservableSupplier<Response<AddCommentResponse>>() {
            @Override
            public Observable<Response<AddCommentResponse>> getObservable() {
                final CommentData commentData = new CommentData();
                commentData.setTransactionId(transactionId);
                commentData.setComment(comment);
                commentData.setReview(review);
                return AuthenticatedApiClient.getService().addComment(trailId, commentData);
            }
        });
    }
}
