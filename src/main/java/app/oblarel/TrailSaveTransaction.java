/*
 * Prepares a trail for storage inside one transaction. A trail with id 0 gets the next negative
 * local id and a change queued under its uuid. Its main photo url and author are then refreshed,
 * and result holds the managed trail.
 */
package app.oblarel;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.Realm;

import app.navigate.ChangeQueue;

import app.util.AppUtils;

public final class TrailSaveTransaction extends RealmHelper.ValueTransaction<TrailDb> {
  public TrailSaveTransaction(TrailDb nativeTrailDb) {
    super(nativeTrailDb);
  }

  @Override
  public final void execute(Realm realm) {
    if (value.getId() == 0L) {
      value.setId(RealmHelper.nextTrailId(realm));
      ChangeQueue.getInstance().push(
            ChangeQueue.Change.create(value.getUuid())
      );
    }
    value.setMainPhotoUrl(RealmHelper.findTrailPhotoUrl(value, true));
    if (value.getAuthor() != null) {
      value.setAuthor(
            AppUtils.refreshUser(value.getAuthor(), realm)
      );
    }
    // A managed trail is returned as it is; otherwise copyToRealm returns a new managed copy,
    // which callers must use instead of value.
    result = value.isManaged() ? value : realm.copyToRealm(value);
  }
}
