// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.GarminProperties;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.GarminDevice, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_GarminDeviceRealmProxyInterface {
    GarminProperties realmGet$garmin();
    void realmSet$garmin(GarminProperties garmin);
}
