package util;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import app.trails.TrailListUtils;
import app.util.AppUtils;
import io.realm.Realm;

/**
 * Trail list helpers of the trail migration.
 */
public final class Helpers {

    private Helpers() {
    }

    /**
     * Puts the trail in the local list of this type, in the trail's realm, unless it is there
     * already; the list's count follows. An unmanaged trail, or a realm without such a list, is left
     * as it is.
     */
    public static void addToList(final TrailDb trail, final TrailListDb.Type type) {
        Realm realm = trail.getRealm();
        if (realm == null) {
            return;
        }
        AppUtils.executeTransaction(realm, (Realm.Transaction) r -> {
            TrailListDb list = r.where(TrailListDb.class).equalTo("typeDescription", type.name()).findFirst();
            if (list != null && !TrailListUtils.isInList(trail, type)) {
                list.getTrails().add(trail);
                list.setCount(list.getCount() + 1);
            }
        });
    }
}
