// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.WlLocationDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.PhotoDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_PhotoDbRealmProxyInterface {
    Integer realmGet$clapCount();
    void realmSet$clapCount(Integer value);
    long realmGet$id();
    void realmSet$id(long value);
    Boolean realmGet$isClapped();
    void realmSet$isClapped(Boolean value);
    WlLocationDb realmGet$location();
    void realmSet$location(WlLocationDb value);
    boolean realmGet$temporal();
    void realmSet$temporal(boolean value);
    long realmGet$timeStamp();
    void realmSet$timeStamp(long value);
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$urlMaster();
    void realmSet$urlMaster(String value);
    String realmGet$uuid();
    void realmSet$uuid(String value);
}
