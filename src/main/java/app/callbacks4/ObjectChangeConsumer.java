/*
 * Reacts to changes on the save-trail-or-waypoint screen, picked by kind. Kind 0 runs on a Realm
 * object change: it refreshes the picture count and then runs a LiveInfoRealmTransaction. Any
 * other kind takes a photo uuid and records it.
 */
package app.callbacks4;

import io.reactivex.functions.Consumer;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import app.sync2.LiveInfoRealmTransaction;
import app.util.AppUtils;

import io.realm.rx.ObjectChange;

public final class ObjectChangeConsumer implements Consumer {
    public final int kind;
    public final SaveTrailOrWaypointActivity activity;

    public ObjectChangeConsumer(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity, int i) {
        this.kind = i;
        this.activity = saveTrailOrWaypointActivity;
    }

    @Override // app.rx.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SaveTrailOrWaypointActivity this$0 = this.activity;
                ObjectChange it = (ObjectChange) obj;
                this$0.updatePictureCount();
                AppUtils.runTransaction(this$0.getRealm(), new LiveInfoRealmTransaction(this$0, 2));
                return;
            default:
                SaveTrailOrWaypointActivity saveActivity = this.activity;
                // toString is used, so any emitted object is accepted as the uuid.
                String finalUuid = obj.toString();
                saveActivity.storePhotoUri(finalUuid, false);
                // The selection is saved only when the trail or waypoint already has a positive
                // id; either way the progress indicator is dismissed.
                if (((TrailOrWaypoint) saveActivity.getTrailOrWaypoint()).getId() > 0) {
                    saveActivity.savePhotoSelection();
                }
                saveActivity.dismissProgress();
                return;
        }
    }
}
