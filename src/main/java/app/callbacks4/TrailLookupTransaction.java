/*
 * Adds a photo to the activity's trail or waypoint from a location inside a Realm transaction and
 * hands back the string that RealmHelper returns.
 */
package app.callbacks4;

import app.oblarel.RealmHelper;

import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;

import io.realm.Realm;

public final class TrailLookupTransaction implements Realm.Transaction {
    public final SaveTrailOrWaypointActivity activity;
    public final String[] result;
    public final String location;
    public final boolean flag;

    public TrailLookupTransaction(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity, String[] result, String location, boolean flag) {
        this.activity = saveTrailOrWaypointActivity;
        this.result = result;
        this.location = location;
        this.flag = flag;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = this.activity;
        String[] result = this.result;
        String location = this.location;
        boolean flag = this.flag;
        // execute returns nothing, so the string goes into slot 0 of the caller's array; that
        // array needs at least one element, or this throws.
        result[0] = RealmHelper.addPhotoFromLocation(realm, (TrailOrWaypoint) saveTrailOrWaypointActivity.getTrailOrWaypoint(), location, flag);
    }
}
