// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.ActivityId, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_ActivityIdRealmProxyInterface {
    int realmGet$val();
    void realmSet$val(int val);
}
