// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.FollowedTrail, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_FollowedTrailRealmProxyInterface {
    int realmGet$followedPercent();
    String realmGet$originalUuid();
    long realmGet$trailId();
    int realmGet$tries();
    long realmGet$utcTimestamp();
    String realmGet$uuid();
    void realmSet$followedPercent(int followedPercent);
    void realmSet$originalUuid(String originalUuid);
    void realmSet$trailId(long trailId);
    void realmSet$tries(int tries);
    void realmSet$utcTimestamp(long utcTimestamp);
    void realmSet$uuid(String uuid);
}
