/*
 * Realm transaction that flags the given navigated trail as finished, which excludes it from
 * LocationResolver's search of all unfinished trails.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;

import io.realm.Realm;

public final class EndReachedTransaction implements Realm.Transaction {
    public final NavigateTrail trail;

    public EndReachedTransaction(NavigateTrail trail) {
        this.trail = trail;
    }

    @Override
    public final void execute(Realm realm) {
        trail.setEndReached(true);
    }
}
