/*
 * Realm change listener that stores the changed results as the view model's picture list, prunes
 * statuses, then recomputes the upload state for its trail with the wifi-only preference. The
 * result goes into the view model's state holder. The list is stored first so the recomputation
 * sees it.
 */
package app.trail3;

import app.settings.UploadPreference;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public final class PendingUploadsListener implements RealmChangeListener {
    public final TrailUploadViewModel owner;
    public final TrailDb trail;
    public final UploadPreference wifiOnlyUploadsPreference;

    public PendingUploadsListener(TrailUploadViewModel trailUploadViewModel, TrailDb trailDb, UploadPreference uploadPreference) {
        this.owner = trailUploadViewModel;
        this.trail = trailDb;
        this.wifiOnlyUploadsPreference = uploadPreference;
    }

    @Override
    public final void onChange(Object obj) {
        TrailUploadViewModel owner = this.owner;
        RealmResults results = (RealmResults) obj;
        owner.setPictureList(results);
        owner.removeInvalidStatuses();
        owner.getState().setValue(owner.getTrailRepository().getUploadState(this.trail, owner.getTrailStatus(), owner.getPictureList(), owner.getWaypointList(), owner.getUploadInfo(), this.wifiOnlyUploadsPreference));
    }
}
