/*
 * Inside a Realm transaction, replaces the trail's mates with the users currently held in the
 * adapter's usersById map.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;

import app.maps.ui.UserSelectAdapter;
import io.realm.Realm;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class SelectMatesTransaction implements Realm.Transaction {
    public final SelectMatesActivity activity;

    public SelectMatesTransaction(SelectMatesActivity selectMatesActivity) {
        this.activity = selectMatesActivity;
    }

    @Override
    public final void execute(Realm realm) {
        SelectMatesActivity activity = this.activity;
        // Clearing first makes this a replacement rather than a merge, so users removed in the
        // adapter also leave the trail.
        activity.trail.getMates().clear();
        AbstractCollection mates = activity.trail.getMates();
        UserSelectAdapter adapter = activity.adapter;
        // usersById is read by position with valueAt, and each stored user is copied into a list
        // sized to match before all of them are added.
        ArrayList list = new ArrayList<>(adapter.usersById.size());
        for (int i = 0; i < adapter.usersById.size(); i++) {
            list.add(adapter.usersById.valueAt(i));
        }
        mates.addAll(list);
    }
}
