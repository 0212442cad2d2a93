// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.FollowedPart, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_FollowedPartRealmProxyInterface {
    int realmGet$endPosIndex();
    int realmGet$startPosIndex();
    void realmSet$endPosIndex(int endPosIndex);
    void realmSet$startPosIndex(int startPosIndex);
}
