package callbacks;

import app.oblarel.RealmHelper;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import io.realm.Realm;

/**
 * Puts a fetched list's trails, orgs and counts in place of those of the stored list that the
 * data source shows, or stores the fetched list when there is none, and hands the stored list to
 * the data source. result is the stored list.
 */
public final class ReplaceTrailListTransaction extends RealmHelper.ValueTransaction<TrailListDb> {

    private final TrailListDb remoteList;
    private final TrailListDb storedList;
    private final TrailsListDataSource dataSource;

    public ReplaceTrailListTransaction(TrailListDb remoteList, TrailListDb storedList, TrailsListDataSource dataSource) {
        this.remoteList = remoteList;
        this.storedList = storedList;
        this.dataSource = dataSource;
    }

    @Override
    public void execute(Realm realm) {
        TrailListDb list = storedList;
        if (list == null || !list.isValid()) {
            list = realm.copyToRealm(remoteList);
        } else {
            list.getTrails().clear();
            list.getTrails().addAll(remoteList.getTrails());
            list.getOrgs().clear();
            list.getOrgs().addAll(remoteList.getOrgs());
            list.setCountTotalTrails(remoteList.getCountTotalTrails());
            list.setCount(remoteList.getCount());
        }
        dataSource.trailList = list;
        result = list;
    }
}
