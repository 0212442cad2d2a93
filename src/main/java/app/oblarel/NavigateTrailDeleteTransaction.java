/*
 * Deletes a navigation session's stored data inside a Realm write transaction, first recording how
 * much of a server trail was followed. When the followed trail has a positive id and at least 1%
 * of it was followed, a FollowedTrail row is stored, a detached copy with a fresh uuid is attached
 * to the active recording, and the stop is sent to the analytics logger. Then the segment buffers,
 * trail buffer, followed parts and the navigation object itself are removed.
 */
package app.oblarel;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.data.model.FollowedTrail;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.UUID;

import app.recording.RecordingManager;

import app.sync2.LoggedUserProvider;

public final class NavigateTrailDeleteTransaction implements Realm.Transaction {

  @Override
  public final void execute(Realm realm) {
    // Trails created locally carry negative ids (see RealmHelper.nextTrailId), so only trails with
    // a positive id get a FollowedTrail record.
    if (navigateTrail.getTrail().getId() > 0) {
      // The cast truncates, so a factor of 0.009 gives 0 and records nothing, while 0.457 gives
      // 45.
      int percent = (int) (navigateTrail.computeFollowedFactor() * 100);
      if (percent > 0) {
        FollowedTrail followedTrail = new FollowedTrail();
        followedTrail.setUuid(UUID.randomUUID().toString());
        followedTrail.setTrailId(navigateTrail.getTrail().getId());
        followedTrail.setFollowedPercent(percent);
        followedTrail.setUtcTimestamp(System.currentTimeMillis());
        followedTrail = realm.copyToRealm(followedTrail);
        // Save the lead to the recording trail also
        final TrailDb recordingTrail = RecordingManager.getInstance().trail;
        if (RecordingManager.getInstance().getState() != RecordingManager.RecordingState.stopped) {
          if (recordingTrail != null && recordingTrail.isValid()) {
            if (recordingTrail.getFollowedTrails() == null) {
              recordingTrail.setFollowedTrails(new RealmList<>());
            }
            // copyFromRealm detaches the managed row, so the recording gets a second FollowedTrail
            // whose originalUuid points back to the one just stored.
            FollowedTrail copy = realm.copyFromRealm(followedTrail);
            copy.setOriginalUuid(followedTrail.getUuid());
            copy.setUuid(UUID.randomUUID().toString());
            recordingTrail.getFollowedTrails().add(copy);
          }
        }
        final boolean hasNavPackAlready =
            (LoggedUserProvider.hasValidUser(realm) &&
                LoggedUserProvider.getLoggedUser(realm)
                    .hasSomeNavPack());
        AppDependencies.INSTANCE.getAnalyticsLogger()
            .logFollowStop(
              percent, hasNavPackAlready
            );
      }
    }
    // Child rows are removed first because navigateTrail's getters can no longer be read once the
    // object itself has been deleted.
    if (navigateTrail.getSegmentBuffers() != null) {
      navigateTrail.getSegmentBuffers().deleteAllFromRealm();
    }
    if (navigateTrail.getTrailBuffer() != null) {
      navigateTrail.getTrailBuffer().deleteFromRealm();
    }
    if (navigateTrail.getFollowedParts() != null) {
      navigateTrail.getFollowedParts().deleteAllFromRealm();
    }
    navigateTrail.deleteFromRealm();
  }

  public final NavigateTrail navigateTrail;

  public NavigateTrailDeleteTransaction(NavigateTrail navigateTrail) {
    this.navigateTrail = navigateTrail;
  }
}
