package com.veldanix.wikilocandroid.data;

import api.AuthenticatedApiClient;

import com.veldanix.dtomobile.request.CommentData;
import com.veldanix.dtomobile.request.ReviewData;
import com.veldanix.dtomobile.responses.AddCommentResponse;

import ei.o_2;

import tp.b0_2;

@Deprecated
public final class AddCommentProvider extends BaseDataProvider {

    /**
     * CommentData is built inside getObservable, so every subscription, including a resumed one,
     * sends a new request with the same transactionId.
     */
    public static o_2<b0_2<AddCommentResponse>> addComment(final long trailId, final String comment, final ReviewData review, final String transactionId) {
        return BaseDataProvider.fetchForLoggedUser(new ObservableSupplier<b0_2<AddCommentResponse>>() {
            @Override
            public o_2<b0_2<AddCommentResponse>> getObservable() {
                final CommentData commentData = new CommentData();
                commentData.setTransactionId(transactionId);
                commentData.setComment(comment);
                commentData.setReview(review);
                return AuthenticatedApiClient.getService().addComment(trailId, commentData);
            }
        });
    }
}
