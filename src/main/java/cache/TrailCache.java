package cache;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Keeps the decoded coordinates of trails by uuid, so that a trail's geometry is decoded once.
 */
public final class TrailCache {

    private static final TrailCache INSTANCE = new TrailCache();

    public final HashSet<String> uuids = new HashSet<>();
    public final HashMap<String, ArrayList<WlLocation>> coordinatesByUuid = new HashMap<>();

    private TrailCache() {
    }

    public static TrailCache getInstance() {
        return INSTANCE;
    }

    /** A trail without uuid yet (a new one being built) is not kept: it would share its entry with every other. */
    public void put(TrailDb trail, ArrayList<WlLocation> coordinates) {
        if (trail.getUuid() == null) {
            return;
        }
        uuids.add(trail.getUuid());
        coordinatesByUuid.put(trail.getUuid(), coordinates);
    }

    public void remove(String trailUuid) {
        uuids.remove(trailUuid);
        coordinatesByUuid.remove(trailUuid);
    }
}
