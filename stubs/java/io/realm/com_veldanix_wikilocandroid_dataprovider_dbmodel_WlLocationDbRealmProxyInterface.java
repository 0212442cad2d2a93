// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_WlLocationDbRealmProxyInterface {
    double realmGet$altitude();
    double realmGet$latitude();
    double realmGet$longitude();
    long realmGet$timeStamp();
    void realmSet$altitude(double value);
    void realmSet$latitude(double value);
    void realmSet$longitude(double value);
    void realmSet$timeStamp(long value);
}
