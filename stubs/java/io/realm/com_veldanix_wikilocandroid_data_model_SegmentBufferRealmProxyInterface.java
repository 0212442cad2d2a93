// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.SegmentBuffer, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_SegmentBufferRealmProxyInterface {
    double realmGet$accUphill();
    void realmSet$accUphill(double accUphill);
    double realmGet$accDownhill();
    void realmSet$accDownhill(double accDownhill);
    double realmGet$latitude();
    void realmSet$latitude(double latitude);
    double realmGet$longitude();
    void realmSet$longitude(double longitude);
    double realmGet$radius();
    void realmSet$radius(double radius);
    double realmGet$length();
    void realmSet$length(double length);
    int realmGet$initialLocationIndex();
    void realmSet$initialLocationIndex(int initialLocationIndex);
    int realmGet$finalLocationIndex();
    void realmSet$finalLocationIndex(int finalLocationIndex);
    TrailDb realmGet$trail();
    void realmSet$trail(TrailDb trail);
    NavigateTrail realmGet$navigateTrail();
    void realmSet$navigateTrail(NavigateTrail navigateTrail);
}
