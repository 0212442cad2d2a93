/*
 * Realm transaction that writes the given navigated trail into the database, inserting it or
 * overwriting the stored record with the same primary key.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;

import io.realm.Realm;

public final class CopyTrailTransaction implements Realm.Transaction {
    public final NavigateTrail trail;

    public CopyTrailTransaction(NavigateTrail trail) {
        this.trail = trail;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(trail);
    }
}
