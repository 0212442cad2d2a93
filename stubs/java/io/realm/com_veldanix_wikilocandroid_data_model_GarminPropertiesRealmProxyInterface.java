// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.GarminProperties, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_GarminPropertiesRealmProxyInterface {
    Boolean realmGet$trial();
    void realmSet$trial(Boolean trial);
}
