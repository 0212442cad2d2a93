// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.SegmentBuffer;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.TrailDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.NavigateTrail, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_NavigateTrailRealmProxyInterface {
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
    TrailDb realmGet$trail();
    void realmSet$trail(TrailDb trail);
    boolean realmGet$endReached();
    void realmSet$endReached(boolean endReached);
    int realmGet$representationTypeOrdinal();
    void realmSet$representationTypeOrdinal(int representationTypeOrdinal);
    int realmGet$firstFollowedIndex();
    void realmSet$firstFollowedIndex(int firstFollowedIndex);
    int realmGet$lastFollowedIndex();
    void realmSet$lastFollowedIndex(int lastFollowedIndex);
    int realmGet$lastFollowingDirection();
    void realmSet$lastFollowingDirection(int lastFollowingDirection);
    SegmentBuffer realmGet$trailBuffer();
    void realmSet$trailBuffer(SegmentBuffer trailBuffer);
    RealmList realmGet$segmentBuffers();
    void realmSet$segmentBuffers(RealmList segmentBuffers);
    RealmList realmGet$followedParts();
    void realmSet$followedParts(RealmList followedParts);
}
