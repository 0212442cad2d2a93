/*
 * Supplies a value on demand for the save-trail-or-waypoint screen. Kind 0 builds Koin parameters
 * that hold a RealmHolder over the activity's current Realm, and any other kind returns the
 * activity itself.
 */
package app.callbacks4;

import holder.RealmHolder;
import app.di.KoinUtil;
import kotlin.jvm.functions.Function0;

public final class ActivityProvider implements Function0 {
    public final int kind;
    public final SaveTrailOrWaypointActivity activity;

    public ActivityProvider(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity, int kind) {
        this.kind = kind;
        this.activity = saveTrailOrWaypointActivity;
    }

    @Override 
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return KoinUtil.parametersOf(new Object[]{new RealmHolder(this.activity.getRealm())});
            default:
                return this.activity;
        }
    }
}
