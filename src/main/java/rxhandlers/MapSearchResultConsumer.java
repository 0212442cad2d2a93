package rxhandlers;

import cache.MapSearchCache;

import com.veldanix.wikilocandroid.data.responses.MapListResponseDb;

import io.reactivex.functions.Consumer;

/**
 * Keeps the start map search result in MapSearchCache.
 */
public final class MapSearchResultConsumer implements Consumer<MapListResponseDb> {
    public static final MapSearchResultConsumer INSTANCE = new MapSearchResultConsumer();

    @Override
    public void accept(MapListResponseDb result) {
        MapSearchCache.getInstance().cachedResult = result;
    }
}
