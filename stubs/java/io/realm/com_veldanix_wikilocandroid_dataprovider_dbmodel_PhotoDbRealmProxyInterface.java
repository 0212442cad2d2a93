// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_PhotoDbRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
    WlLocationDb realmGet$location();
    void realmSet$location(WlLocationDb location);
    boolean realmGet$temporal();
    void realmSet$temporal(boolean temporal);
    long realmGet$timeStamp();
    void realmSet$timeStamp(long timeStamp);
    String realmGet$url();
    void realmSet$url(String url);
    String realmGet$urlMaster();
    void realmSet$urlMaster(String urlMaster);
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
}
