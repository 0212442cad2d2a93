/*
 * Consumer used by SaveTrailOrWaypointActivity with two behaviours chosen by kind. Kind 0 gets
 * Realm object changes and sets photosChanged when the changeset lists the photos field; it never
 * clears the flag. Any other kind handles an error: it logs the error, shows it in the activity
 * and, for an already uploaded trail, enqueues a photo upload again by uuid. Then it dismisses the
 * progress dialog.
 */
package app.callbacks4;

import io.realm.rx.ObjectChange;
import logging.ErrorLogger;
import app.realm.UploadScheduler;
import network.NetworkPolicy;

import java.util.Objects;

public final class PhotosChangeHandler implements io.reactivex.functions.Consumer {
  public final int kind;
  public final SaveTrailOrWaypointActivity owner;

  public PhotosChangeHandler(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity, int i) {
    this.kind = i;
    this.owner = saveTrailOrWaypointActivity;
  }

  @Override
  public final void accept(Object obj) {
    SaveTrailOrWaypointActivity saveTrailOrWaypointActivity;
    switch (this.kind) {
      case 0:
        saveTrailOrWaypointActivity = this.owner;
        ObjectChange objectChange = (ObjectChange) obj;
        Objects.requireNonNull(saveTrailOrWaypointActivity);
        // Changes to any other field leave photosChanged as it was.
        if (objectChange.getChangeset().isFieldChanged("photos")) {
          saveTrailOrWaypointActivity.photosChanged = true;
        }
        return;
      default:
        saveTrailOrWaypointActivity = this.owner;
        Throwable it = (Throwable) obj;
        ((ErrorLogger) saveTrailOrWaypointActivity.errorLogger.getValue()).log(it);
        app.snackbar.ErrorLogger.showErrorInActivity(it, saveTrailOrWaypointActivity);
        // Trails not yet uploaded get no new photo upload; only the error display and dismissal
        // happen.
        if (saveTrailOrWaypointActivity.getTrail().isUploaded()) {
          ((UploadScheduler) saveTrailOrWaypointActivity.trackerLazy.getValue()).enqueuePhotosUpload(saveTrailOrWaypointActivity.getTrail().getUuid(), false, NetworkPolicy.FOLLOW_GLOBAL_SETTING);
        }
        saveTrailOrWaypointActivity.dismissProgress();
        return;
    }
  }
}
