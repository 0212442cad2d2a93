// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.FollowedPart, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_FollowedPartRealmProxyInterface {
    int realmGet$endPosIndex();
    void realmSet$endPosIndex(int endPosIndex);
    int realmGet$startPosIndex();
    void realmSet$startPosIndex(int startPosIndex);
}
