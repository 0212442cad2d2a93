/*
 * Realm transaction bodies that change SaveTrailActivity's trail, chosen by kind. Kind 0 sets the
 * trail's author to the logged user found in the given Realm. If there is no logged user it throws
 * IllegalStateException, which makes Realm cancel the transaction. Any other kind replaces both
 * elevation totals with their mean.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import app.sync2.LoggedUserProvider;

import io.realm.Realm;

import java.util.Objects;

public final class TrailRealmTransaction implements Realm.Transaction {
  public final int kind;
  public final SaveTrailActivity activity;

  public TrailRealmTransaction(SaveTrailActivity saveTrailActivity, int i) {
    this.kind = i;
    this.activity = saveTrailActivity;
  }

  @Override
  public final void execute(Realm realm) {
    switch (this.kind) {
      case 0:
        SaveTrailActivity activity = this.activity;
        Objects.requireNonNull(activity);
        LoggedUserDb loggedUser = LoggedUserProvider.getLoggedUser(realm);
        if (loggedUser != null) {
          activity.trail.setAuthor(loggedUser.getUser());
          return;
        }
        throw new IllegalStateException("Logged user is null; cannot update trail's author. Cancelling transaction...");
      default:
        // Both elevation totals are replaced by their average
        SaveTrailActivity saveTrailActivity = this.activity;
        double accumulatedElevation = saveTrailActivity.trail.getAccumulatedElevation();
        // Example: 300 up and 100 down both become 200.0.
        double average = (saveTrailActivity.trail.getAccumulatedElevationDown() + accumulatedElevation) / 2.0d;
        saveTrailActivity.trail.setAccumulatedElevation(average);
        saveTrailActivity.trail.setAccumulatedElevationDown(average);
        return;
    }
  }
}
