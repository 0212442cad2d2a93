/*
 * Runs one of three Realm write bodies picked by mode, and first and second are cast differently
 * in each. Mode 0 records a detected waypoint on the active recording trail and hands back the
 * trail it belonged to. Mode 1 replaces all recording trails with a fresh one bound to the given
 * trail. Any other mode takes a comment's review out of the trail's average rating and refreshes
 * the comment count from the fragment's adapter.
 */
package app.navigate;

import com.veldanix.dtomobile.responses.CommentItemResponse;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;

import app.recording.RecordingManager;

import app.sync2.LoggedUserProvider;

import app.ui.ReviewsFragment;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Objects;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DispatchTransaction implements Realm.Transaction {
    /**
     * Values 0 and 1 are matched explicitly, and every other value falls through to the review
     * branch.
     */
    public final int mode;
    /**
     * Holds a Ref.ObjectRef, a RecordingManager or a CommentItemResponse, according to mode.
     */
    public final Object first;
    /**
     * Holds a WayPointDb, a TrailDb or a ReviewsFragment, according to mode.
     */
    public final Object second;

    @Override
    public void execute(Realm realm) {
        switch (mode) {
            case 0:
                Ref.ObjectRef trailParent = (Ref.ObjectRef) first;
                WayPointDb wayPoint = (WayPointDb) second;
                Intrinsics.checkNotNullParameter(trailParent, "$trailParent");
                Intrinsics.checkNotNullParameter(wayPoint, "$wayPoint");
                Intrinsics.checkNotNullExpressionValue(realm, "it");
                WaypointNavigator waypointNavigator = WaypointNavigator.INSTANCE;
                Objects.requireNonNull(waypointNavigator);
                // Only the first recording trail found is updated; if there is none, the trail
                // lookup below still runs.
                RecordingTrailDb recordingTrailDb = (RecordingTrailDb) realm.where(RecordingTrailDb.class).findFirst();
                if (recordingTrailDb != null) {
                    RealmList<Long> nearWaypointsDetected = recordingTrailDb.getNearWaypointsDetected();
                    // Creates the list when it is absent so that the contains and add calls below
                    // never run on null.
                    if (nearWaypointsDetected == null) {
                        recordingTrailDb.setNearWaypointsDetected(new RealmList<>());
                    }
                    // Keeps ids unique, so a waypoint detected repeatedly is stored once.
                    if (!recordingTrailDb.getNearWaypointsDetected().contains(wayPoint.getId())) {
                        recordingTrailDb.getNearWaypointsDetected().add(wayPoint.getId());
                    }
                }
                // The entry is removed, so each mapped waypoint yields its trail only once; the
                // check below throws when no trail was mapped.
                TrailDb trailDb = (TrailDb) WaypointNavigator.trailByWaypoint.remove(wayPoint);
                Intrinsics.checkNotNull(trailDb);
                // execute returns nothing, so the caller receives the trail through the shared
                // ObjectRef.
                trailParent.element = trailDb;
                return;
            case 1:
                RecordingManager recordingManager = (RecordingManager) first;
                TrailDb trail = (TrailDb) second;
                Objects.requireNonNull(recordingManager);
                // Every existing recording trail is deleted, so the new one created below is the
                // only one left.
                RealmResults findAll = realm.where(RecordingTrailDb.class).findAll();
                for (int i = 0; i < findAll.size(); i++) {
                    RecordingTrailDb oldRecordingTrail = (RecordingTrailDb) findAll.get(i);
                    if (oldRecordingTrail != null) {
                        // A linked trail is deleted along with it only when its id is 0; trails
                        // with other ids are kept.
                        if (oldRecordingTrail.getTrail() != null && oldRecordingTrail.getTrail().getId() == 0) {
                            oldRecordingTrail.getTrail().deleteFromRealm();
                        }
                        oldRecordingTrail.deleteFromRealm();
                    }
                }
                recordingManager.recordingTrail = (RecordingTrailDb) realm.copyToRealm(new RecordingTrailDb());
                // Carries over a nonzero moving time so the new recording resumes from it; null or
                // 0 leaves the default.
                if (trail.getMovingTime() != null && trail.getMovingTime().longValue() != 0) {
                    recordingManager.recordingTrail.setRecordingMillis(trail.getMovingTime());
                }
                // A managed trail is reused in place. Otherwise any stray trails with id 0 are
                // reported and deleted first, since the copied trail is also given id 0 below.
                if (trail.isManaged()) {
                    recordingManager.trail = trail;
                } else {
                    for (TrailDb strayTrail : realm.where(TrailDb.class).equalTo("id", 0).findAll()) {
                        recordingManager.getErrorReporter().report(new RuntimeException("There was a trail with id 0 while creating a new recording trail"));
                        strayTrail.deleteFromRealm();
                    }
                    trail.setUuid(UUID.randomUUID().toString());
                    recordingManager.trail = (TrailDb) realm.copyToRealm(trail);
                }
                recordingManager.recordingTrail.setTrail(recordingManager.trail);
                if (LoggedUserProvider.hasValidUser(realm)) {
                    recordingManager.trail.setAuthor(LoggedUserProvider.getLoggedUser(realm).getUser());
                }
                // One timestamp serves both the trail date, set only when it is still 0, and the
                // last update time.
                long currentTimeMillis = System.currentTimeMillis();
                if (recordingManager.trail.getDate() == 0) {
                    recordingManager.trail.setDate(currentTimeMillis);
                }
                // The id and live uid are reset whether the trail was reused or copied.
                recordingManager.trail.setId(0L);
                recordingManager.trail.setLiveUid(null);
                recordingManager.recordingTrail.setLastUpdatedRecordingTime(currentTimeMillis);
                return;
            default:
                CommentItemResponse comment = (CommentItemResponse) first;
                ReviewsFragment this$0 = (ReviewsFragment) second;
                Intrinsics.checkNotNullParameter(comment, "$comment");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only a comment with a review changes the rating, and the comment count is
                // refreshed in both cases.
                if (comment.getReview() != null) {
                    TrailDb trailDb3 = this$0.trail;
                    Intrinsics.checkNotNull(trailDb3);
                    // Removing the last review leaves none, so rating and count go to 0 instead of
                    // dividing by zero.
                    if (trailDb3.getReviewCount().intValue() <= 1) {
                        TrailDb trailDb4 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb4);
                        trailDb4.setRating(Double.valueOf(0.0d));
                        TrailDb trailDb5 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb5);
                        trailDb5.setReviewCount(0);
                    } else {
                        TrailDb trailDb6 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb6);
                        Double rating = trailDb6.getRating();
                        TrailDb trailDb7 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb7);
                        // The sum of all ratings is rebuilt from the average. For example, rating
                        // 4.0 with 3 reviews gives 12; removing a review rated 3 leaves count 2
                        // and rating (12 - 3) / 2 = 4.5.
                        Double doubleValue = Double.valueOf(trailDb7.getReviewCount().doubleValue() * rating.doubleValue());
                        TrailDb trailDb8 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb8);
                        trailDb8.setReviewCount(trailDb8.getReviewCount().intValue() - 1);
                        TrailDb trailDb9 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb9);
                        Double doubleValue2 = Double.valueOf((doubleValue.doubleValue() - comment.getReview().getGlobalRating()) / trailDb9.getReviewCount().doubleValue());
                        TrailDb trailDb10 = this$0.trail;
                        Intrinsics.checkNotNull(trailDb10);
                        trailDb10.setRating(doubleValue2);
                    }
                }
                TrailDb trailDb11 = this$0.trail;
                if (trailDb11 != null) {
                    trailDb11.setCommentCount(this$0.commentsAdapter.getCommentCount());
                    return;
                }
                return;
        }
    }

    /**
     * The parameter order is first, second, mode, which differs from the field order.
     */
    public DispatchTransaction(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
