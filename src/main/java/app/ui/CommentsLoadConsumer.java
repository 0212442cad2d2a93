/*
 * Handles one page of comments loaded for ReviewsFragment. It clears the fragment's request flag
 * and sets the review count from the response, and it stores the response in Realm when
 * constructed with storeResponse true. Any comments are appended to the adapter before the empty
 * state is refreshed.
 */
package app.ui;

import app.maps.ui.CommentsAdapter;
import app.misc.RealmUpdateTransaction;

import com.veldanix.dtomobile.responses.CommentItemResponse;
import com.veldanix.dtomobile.responses.CommentListResponse;

import java.util.List;
import java.util.Objects;

public final class CommentsLoadConsumer implements io.reactivex.functions.Consumer {
    public final ReviewsFragment fragment;
    public final boolean storeResponse;

    public CommentsLoadConsumer(ReviewsFragment reviewsFragment, boolean z) {
        this.fragment = reviewsFragment;
        this.storeResponse = z;
    }

    @Override
    public final void accept(Object obj) {
        ReviewsFragment reviewsFragment = this.fragment;
        CommentListResponse commentListResponse = (CommentListResponse) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reviewsFragment, "this$0");
        // Reset on every response, including one whose comment list is null or empty.
        reviewsFragment.commentsRequested = false;
        reviewsFragment.commentsAdapter.setReviewCount(commentListResponse.getCommentCount());
        if (this.storeResponse) {
            reviewsFragment.getRealm().executeTransaction(new RealmUpdateTransaction(reviewsFragment, commentListResponse, 1));
        }
        if (commentListResponse.getComments() != null) {
            // An empty page replaces the server count set above with the adapter's own
            // getCommentCount; e.g. the server reports 12 and the adapter holds 10, so the count
            // becomes 10.
            if (commentListResponse.getComments().size() == 0) {
                reviewsFragment.commentsAdapter.setReviewCount(reviewsFragment.commentsAdapter.getCommentCount());
            }
            CommentsAdapter commentsAdapter = reviewsFragment.commentsAdapter;
            List<CommentItemResponse> comments = commentListResponse.getComments();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(comments, "response.comments");
            Objects.requireNonNull(commentsAdapter);
            // Appended rather than replaced, so successive pages add up in the adapter. A null
            // list skips this block and leaves the adapter unchanged.
            commentsAdapter.getComments().addAll(comments);
            commentsAdapter.notifyDataSetChanged();
        }
        reviewsFragment.updateEmptyState(false);
    }
}
