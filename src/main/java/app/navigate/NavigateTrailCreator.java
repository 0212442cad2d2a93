/*
 * Realm consumer that finds the stored trail by uuid and saves a navigated-trail record built from
 * it together with the chosen style's ordinal. A missing trail is reported but not thrown, so
 * callers carry on normally.
 */
package app.navigate;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import io.realm.Realm;

public final class NavigateTrailCreator implements io.reactivex.functions.Consumer {
    public final String uuid;
    public final MapControl.TrailStyle representation;

    public NavigateTrailCreator(String uuid, MapControl.TrailStyle representation) {
        this.uuid = uuid;
        this.representation = representation;
    }

    @Override
    public final void accept(Object o) throws Exception {
        Realm realm = (Realm) o;
        TrailDb trailDb = realm.where(TrailDb.class).equalTo("uuid", uuid).findFirst();
        if (trailDb != null) {
            NavigateTrail trail = new NavigateTrail(
                trailDb,
                representation.ordinal());

            realm.executeTransaction(new CopyTrailTransaction(trail));
        } else {
            String msg = "Trail not found with uuid: " + uuid;
            AndroidUtils.reportException(new RuntimeException(msg), true);
        }
    }
}
