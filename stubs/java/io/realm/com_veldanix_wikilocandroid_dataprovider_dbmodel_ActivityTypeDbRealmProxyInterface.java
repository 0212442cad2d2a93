// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.ActivityTypeDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_ActivityTypeDbRealmProxyInterface {
    int realmGet$id();
    boolean realmGet$waypointType();
    void realmSet$id(int id);
    void realmSet$waypointType(boolean waypointType);
    int realmGet$defaultSortOrder();
    void realmSet$defaultSortOrder(int defaultSortOrder);
    long realmGet$lastUsed();
    void realmSet$lastUsed(long lastUsed);
}
