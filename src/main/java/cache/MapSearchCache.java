package cache;

import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;

/**
 * Holds the result of the map search made around the current location at start.
 */
public final class MapSearchCache {
    private static MapSearchCache instance;

    public MapListResponseDb cachedResult;

    public static synchronized MapSearchCache getInstance() {
        if (instance == null) {
            instance = new MapSearchCache();
        }
        return instance;
    }
}
