package cache;

import com.veldanix.wikilocandroid.data.model.TrailDb;

import java.util.HashMap;

/**
 * Keeps, per trail uuid, the distances between consecutive coordinates that navigation computed,
 * so that they are computed once per trail.
 */
public final class DeltaCacheProvider {

    private static final DeltaCacheProvider INSTANCE = new DeltaCacheProvider();

    public final HashMap<String, double[]> deltasByTrailUuid = new HashMap<>();

    private DeltaCacheProvider() {
    }

    public static DeltaCacheProvider getInstance() {
        return INSTANCE;
    }

    public void putDeltas(TrailDb trail, double[] deltas) {
        deltasByTrailUuid.put(trail.getUuid(), deltas);
    }

    public void remove(String trailUuid) {
        deltasByTrailUuid.remove(trailUuid);
    }
}
