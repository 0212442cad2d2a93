// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.ProductDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_ProductDbRealmProxyInterface {
    Integer realmGet$counter();
    Long realmGet$expirationTime();
    boolean realmGet$expired();
    String realmGet$key();
    String realmGet$name();
    String realmGet$platform();
    void realmSet$counter(Integer counter);
    void realmSet$expirationTime(Long expirationTime);
    void realmSet$expired(boolean expired);
    void realmSet$key(String key);
    void realmSet$name(String name);
    void realmSet$platform(String platform);
}
