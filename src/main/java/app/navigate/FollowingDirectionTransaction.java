/*
 * Realm transaction that records the direction of travel on a trail as -1 for backwards and 1 for
 * forwards. locate reads it back to resume that direction on re-entry.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;

import io.realm.Realm;

public final class FollowingDirectionTransaction implements Realm.Transaction {
    public final NavigateTrail trail;
    public final boolean reverse;

    public FollowingDirectionTransaction(NavigateTrail trail, boolean reverse) {
        this.trail = trail;
        this.reverse = reverse;
    }

    @Override
    public final void execute(Realm realm) {
        trail.setLastFollowingDirection(reverse ? -1 : 1);
    }
}
