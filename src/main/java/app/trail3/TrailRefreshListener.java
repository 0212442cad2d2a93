/*
 * Realm change listener that ignores the changed object; it only prunes statuses and recomputes
 * the trail's upload state from the status, lists and upload info the view model already holds,
 * then pushes the result to the view model's state holder.
 */
package app.trail3;

import app.settings.UploadPreference;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.RealmChangeListener;

public final class TrailRefreshListener implements RealmChangeListener {
    public final TrailUploadViewModel owner;
    public final TrailDb trail;
    public final UploadPreference wifiOnlyUploadsPreference;

    public TrailRefreshListener(TrailUploadViewModel trailUploadViewModel, TrailDb trailDb, UploadPreference uploadPreference) {
        this.owner = trailUploadViewModel;
        this.trail = trailDb;
        this.wifiOnlyUploadsPreference = uploadPreference;
    }

    @Override
    public final void onChange(Object obj) {
        TrailUploadViewModel owner = this.owner;
        owner.removeInvalidStatuses();
        owner.getState().setValue(owner.getTrailRepository().getUploadState(this.trail, owner.getTrailStatus(), owner.getPictureList(), owner.getWaypointList(), owner.getUploadInfo(), this.wifiOnlyUploadsPreference));
    }
}
