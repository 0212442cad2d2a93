/*
 * Realm change listener that takes the first upload status in the changed results as the view
 * model's trail status. It then prunes statuses and recomputes the trail's upload state with the
 * wifi-only preference. The status is stored first so the recomputation uses it.
 */
package app.trail3;

import app.settings.UploadPreference;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public final class UploadStatusListener implements RealmChangeListener {
    public final TrailUploadViewModel owner;
    public final TrailDb trail;
    public final UploadPreference wifiOnlyUploadsPreference;

    public UploadStatusListener(TrailUploadViewModel trailUploadViewModel, TrailDb trailDb, UploadPreference uploadPreference) {
        this.owner = trailUploadViewModel;
        this.trail = trailDb;
        this.wifiOnlyUploadsPreference = uploadPreference;
    }

    @Override
    public final void onChange(Object obj) {
        TrailUploadViewModel owner = this.owner;
        RealmResults results = (RealmResults) obj;
        // firstOrNull gives null for empty results, so an empty result set clears the trail status
        // to null.
        owner.setTrailStatus((TrailUploadStatus) kotlin.collections.CollectionsKt.firstOrNull(results));
        owner.removeInvalidStatuses();
        owner.getState().setValue(owner.getTrailRepository().getUploadState(this.trail, owner.getTrailStatus(), owner.getPictureList(), owner.getWaypointList(), owner.getUploadInfo(), this.wifiOnlyUploadsPreference));
    }
}
