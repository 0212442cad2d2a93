package app.sync2;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import io.realm.Realm;
import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Merges each remote trail into its stored copy (or a new one) and puts the merged trails, in the
 * remote order, into the given list.
 */
public final class TrailMergeAction implements Function1<Realm, Unit> {

    private final RealmList<TrailDb> remoteList;
    private final RealmList<TrailDb> mergedList;
    private final RealmMerger realmMerger;

    public TrailMergeAction(RealmList<TrailDb> remoteList, RealmList<TrailDb> mergedList, RealmMerger realmMerger) {
        this.remoteList = remoteList;
        this.mergedList = mergedList;
        this.realmMerger = realmMerger;
    }

    @Override
    public Unit invoke(Realm realm) {
        for (TrailDb remote : remoteList) {
            TrailDb merged = realmMerger.upsertTrail(null, remote);
            if (merged != null) {
                mergedList.add(merged);
            }
        }
        return Unit.INSTANCE;
    }
}
