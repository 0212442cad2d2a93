// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.LiveInfoDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_LiveInfoDbRealmProxyInterface {
    String realmGet$errorMsg();
    int realmGet$interval();
    int realmGet$lastReceivedCoords();
    long realmGet$liveLastUpdateTime();
    String realmGet$liveUid();
    int realmGet$liveViews();
    void realmSet$errorMsg(String errorMsg);
    void realmSet$interval(int interval);
    void realmSet$lastReceivedCoords(int lastReceivedCoords);
    void realmSet$liveLastUpdateTime(long liveLastUpdateTime);
    void realmSet$liveUid(String liveUid);
    void realmSet$liveViews(int liveViews);
}
