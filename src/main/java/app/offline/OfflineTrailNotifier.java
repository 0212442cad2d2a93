package app.offline;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;

import trailhelpers.TrailListExtensionsKt;

/**
 * Records a trail as made available offline.
 */
public final class OfflineTrailNotifier {

    private OfflineTrailNotifier() {
    }

    /**
     * Puts the trail in the saved-trails list, which is what marks it available offline: the
     * trail detail's switch turns off by removing it from that list, and saving or sharing reads
     * it.
     */
    public static void notifySaved(TrailDb trail) {
        TrailListExtensionsKt.addToTrailList(trail, TrailListDb.Type.saved);
    }
}
