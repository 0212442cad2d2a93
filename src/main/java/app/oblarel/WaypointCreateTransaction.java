/*
 * Creates a managed waypoint at the recorder's last fix and appends it to the current recording
 * trail. An empty title gives type 90; otherwise type 36 is used and a photo whose url is the
 * title is attached.
 */
package app.oblarel;

import android.text.TextUtils;

import com.veldanix.wikilocandroid.data.model.WayPointDb;

import io.realm.Realm;

import app.recording.RecordingManager;

public final class WaypointCreateTransaction extends RealmHelper.ValueTransaction<WayPointDb> {
  public final String title;

  public WaypointCreateTransaction(String title) {
    super();
    this.title = title;
  }

  @Override
  public final void execute(Realm realm) {
    result =
        realm.copyToRealm(
            TextUtils.isEmpty(this.title)
                ? RealmHelper.createWaypoint(realm, 90) :
                RealmHelper.createWaypoint(realm, 36)
        );
    // RecordingManager's trail must be set here. Because result is managed, the append is saved in
    // this same transaction.
    RecordingManager.getInstance().trail.getWaypoints().add(result);
    if (!TextUtils.isEmpty(this.title)) {
      RealmHelper.addPhotoFromLocation(realm, result, this.title, false);
    }
  }
}
