/*
 * Deletes a trail and the rows it owns within one Realm write transaction. Its photos and
 * waypoints go through RealmHelper, so their files and upload records are handled too; then its
 * followed-trail records and start coordinate are removed, and the trail last. The ids of the
 * author and mates are collected into a list along the way.
 */
package app.oblarel;

import com.veldanix.wikilocandroid.data.model.FollowedTrail;
import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class TrailDeleteTransaction implements Realm.Transaction {
  @Override
  public final void execute(Realm realm) {
    if (trail.getPhotos() != null) {
      // Each deletion also drops the element from this managed list, so repeatedly taking index 0
      // empties it.
      while (trail.getPhotos().size() > 0) {
        PhotoDb photo = trail.getPhotos().get(0);
        RealmHelper.deletePhoto(photo);
      }
    }
    if (trail.getWaypoints() != null) {
      while (trail.getWaypoints().size() > 0) {
        WayPointDb waypoint = trail.getWaypoints().get(0);
        RealmHelper.deleteWaypoint(waypoint, realm);
      }
    }
    if (trail.getFollowedTrails() != null) {
      while (trail.getFollowedTrails().size() > 0) {
        FollowedTrail followedTrail = trail.getFollowedTrails().get(0);
        followedTrail.deleteFromRealm();
      }
    }
    // Collect the ids of the trail's author and mates
    List<Long> purgeableIds = new ArrayList<>();
    if (trail.getAuthor() != null) {
      purgeableIds.add(trail.getAuthor().getId());
    }
    if (trail.getMates() != null) {
      for (UserDb userDb : trail.getMates()) {
        purgeableIds.add(userDb.getId());
      }
    }
    // Read before the trail is deleted, since its fields cannot be read after deleteFromRealm.
    if (trail.getStartCoordinate() != null) {
      trail.getStartCoordinate().deleteFromRealm();
    }
    // Finally, delete the trail
    trail.deleteFromRealm();
  }

  public final TrailDb trail;

  public TrailDeleteTransaction(TrailDb trail) {
    this.trail = trail;
  }
}
