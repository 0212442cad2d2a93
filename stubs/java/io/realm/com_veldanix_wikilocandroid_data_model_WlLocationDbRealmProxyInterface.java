// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.WlLocationDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_WlLocationDbRealmProxyInterface {
    double realmGet$latitude();
    void realmSet$latitude(double latitude);
    double realmGet$longitude();
    void realmSet$longitude(double longitude);
    double realmGet$altitude();
    void realmSet$altitude(double altitude);
    long realmGet$timeStamp();
    void realmSet$timeStamp(long timeStamp);
}
