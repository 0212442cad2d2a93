package app.trails;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import io.realm.Realm;

/**
 * Questions about the trail lists a trail belongs to.
 */
public final class TrailListUtils {

    private TrailListUtils() {
    }

    /**
     * Whether a list of this type in the trail's realm holds the trail. An unmanaged trail is in
     * no list.
     */
    public static boolean isInList(TrailDb trail, TrailListDb.Type type) {
        Realm realm = trail.getRealm();
        if (realm == null) {
            return false;
        }
        return realm.where(TrailListDb.class)
                .equalTo("typeDescription", type.name())
                .equalTo("trails.id", Long.valueOf(trail.getId()))
                .count() > 0;
    }

    /**
     * Takes the trail (matched by id) out of the list and lowers the list's count. Requires an
     * open write transaction when the list is managed.
     */
    public static void removeTrailFromList(TrailDb trail, TrailListDb list) {
        if (list.getTrails() == null) {
            return;
        }
        for (int i = list.getTrails().size() - 1; i >= 0; i--) {
            if (list.getTrails().get(i).getId() == trail.getId()) {
                list.getTrails().remove(i);
                list.setCount(Math.max(0, list.getCount() - 1));
            }
        }
    }
}
