// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.FollowedPart;
import com.veldanix.wikilocandroid.data.model.SegmentBuffer;
import com.veldanix.wikilocandroid.data.model.TrailDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.NavigateTrail, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_NavigateTrailRealmProxyInterface {
    boolean realmGet$endReached();
    void realmSet$endReached(boolean endReached);
    int realmGet$firstFollowedIndex();
    void realmSet$firstFollowedIndex(int firstFollowedIndex);
    RealmList<FollowedPart> realmGet$followedParts();
    void realmSet$followedParts(RealmList<FollowedPart> followedParts);
    int realmGet$lastFollowedIndex();
    void realmSet$lastFollowedIndex(int lastFollowedIndex);
    int realmGet$lastFollowingDirection();
    void realmSet$lastFollowingDirection(int lastFollowingDirection);
    int realmGet$representationTypeOrdinal();
    void realmSet$representationTypeOrdinal(int representationTypeOrdinal);
    RealmList<SegmentBuffer> realmGet$segmentBuffers();
    void realmSet$segmentBuffers(RealmList<SegmentBuffer> segmentBuffers);
    TrailDb realmGet$trail();
    void realmSet$trail(TrailDb trail);
    SegmentBuffer realmGet$trailBuffer();
    void realmSet$trailBuffer(SegmentBuffer trailBuffer);
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
}
