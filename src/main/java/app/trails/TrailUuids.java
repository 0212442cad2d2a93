package app.trails;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Trails passed between screens by uuid, since Realm objects cannot go into a Bundle.
 */
public final class TrailUuids {

    private TrailUuids() {
    }

    /** The uuids of the trails, in the same order. */
    public static ArrayList<String> toUuidList(List<TrailDb> trails) {
        ArrayList<String> uuids = new ArrayList<>(trails.size());
        for (TrailDb trail : trails) {
            uuids.add(trail.getUuid());
        }
        return uuids;
    }
}
