/*
 * Realm transaction that sets the trail's first followed index when locate enters the trail for
 * the first time, marking it as entered.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;

import io.realm.Realm;

public final class StartIndexTransaction implements Realm.Transaction {
    public final NavigateTrail trail;
    public final int index;

    public StartIndexTransaction(NavigateTrail trail, int index) {
        this.trail = trail;
        this.index = index;
    }

    @Override
    public final void execute(Realm realm) {
        trail.setFirstFollowedIndex(index);
    }
}
