// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.ProductDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_ProductDbRealmProxyInterface {
    Integer realmGet$counter();
    void realmSet$counter(Integer counter);
    Long realmGet$expirationTime();
    void realmSet$expirationTime(Long expirationTime);
    boolean realmGet$expired();
    void realmSet$expired(boolean expired);
    String realmGet$key();
    void realmSet$key(String key);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$platform();
    void realmSet$platform(String platform);
}
