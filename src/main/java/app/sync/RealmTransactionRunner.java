/*
 * Wraps one of two Realm write bodies, picked by an integer kind, as a Realm.Transaction: kind 0
 * removes a trail from a list and lowers its counters, any other kind invokes a captured function
 * on a captured Realm; the two Object fields are cast by kind, so constructor arguments must match
 * it.
 */
package app.sync;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.realm.Realm;
import io.realm.RealmList;

import kotlin.jvm.functions.Function1;

public final class RealmTransactionRunner implements Realm.Transaction {
    public final int kind;
    public final Object first;
    public final Object second;

    public RealmTransactionRunner(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Kind 0 removes a trail from a list; any other kind runs a transaction on the captured realm
    @Override
    public final void execute(Realm it) {
        switch (this.kind) {
            case 0: {
                TrailListDb list = (TrailListDb) this.first;
                TrailDb trail = (TrailDb) this.second;
                RealmList<TrailDb> trails = list.getTrails();
                // Counters drop only if the trail was really removed, e.g. count 5 becomes 4; a
                // null trail list or a trail not in it changes nothing.
                if (trails != null && trails.remove(trail)) {
                    list.setCount(list.getCount() - 1);
                    Number countTotalTrails = list.getCountTotalTrails();
                    if (countTotalTrails != null) {
                        list.setCountTotalTrails(list.getCountTotalTrails().intValue() - 1);
                    }
                }
                return;
            }
            default: {
                Function1 transaction = (Function1) this.first;
                Realm realm = (Realm) this.second;
                transaction.invoke(realm);
                return;
            }
        }
    }
}
