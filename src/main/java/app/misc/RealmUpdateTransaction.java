/*
 * Applies one of two Realm writes chosen by kind, casting target and value to the types that kind
 * expects. Kind 0 records a map's saved path and marks it downloaded and up to date. Any other
 * kind copies the review count, comment count and rating from a comment list onto the fragment's
 * trail. Passing the wrong objects for a kind fails with ClassCastException.
 */
package app.misc;

import com.veldanix.dtomobile.responses.CommentListResponse;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.Realm;

import app.ui.ReviewsFragment;

public final class RealmUpdateTransaction implements Realm.Transaction {

    public final Object target, value;
    public final int kind;

    public RealmUpdateTransaction(Object target, Object value, int kind) {
        this.kind   = kind;
        this.target = target;
        this.value  = value;
    }

    @Override public final void execute(Realm realm) {
        switch (kind) {
            case 0: {
                final OfflineMapItemDb map = (OfflineMapItemDb) target;
                final String savedPath = (String) value;
                map.setSavedPath(savedPath);
                map.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                break;
            }
            default: {
                final ReviewsFragment fragment = (ReviewsFragment) target;
                final CommentListResponse commentList = (CommentListResponse) value;

                final TrailDb trail = fragment.trail;
                // fragment.trail is read again before each field and skipped when null, so a
                // fragment without a trail is left unchanged.
                if (trail != null) trail.setReviewCount(commentList.getReviewCount());
                final TrailDb trail2 = fragment.trail;
                if (trail2 != null) trail2.setCommentCount(commentList.getCommentCount());

                final TrailDb trail3 = fragment.trail;
                if (trail3 != null) trail3.setRating(commentList.getRating());
                break;
            }
        }
    }
}
