/*
 * Realm transaction that stores a navigation state's nearest segment index as the trail's first
 * followed index. locate treats a value of zero or more as meaning the trail was already entered.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;

import io.realm.Realm;

public final class FirstIndexTransaction implements Realm.Transaction {
    public final NavigateTrail trail;
    public final NavigateInfo position;

    public FirstIndexTransaction(NavigateTrail trail, NavigateInfo position) {
        this.trail = trail;
        this.position = position;
    }

    @Override
    public final void execute(Realm realm) {
        trail.setFirstFollowedIndex(position.nearestSegmentIndex);
    }
}
