/*
 * Sets the stored type number on the activity's waypoint from within a Realm write transaction, so
 * the change is part of the transaction that calls execute.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;

import io.realm.Realm;

public final class SetWaypointTypeTransaction implements Realm.Transaction {
    public final SaveWaypointActivity activity;
    public final int type;

    public SetWaypointTypeTransaction(SaveWaypointActivity saveWaypointActivity, int i) {
        this.activity = saveWaypointActivity;
        this.type = i;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        SaveWaypointActivity saveWaypointActivity = this.activity;
        int i = this.type;
        saveWaypointActivity.waypoint.setType(i);
    }
}
