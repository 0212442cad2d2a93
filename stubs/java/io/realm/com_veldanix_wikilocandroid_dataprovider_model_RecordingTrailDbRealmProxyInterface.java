// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.model.TrailDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.model.RecordingTrailDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_model_RecordingTrailDbRealmProxyInterface {
    int realmGet$idDummy();
    long realmGet$lastUpdatedRecordingTime();
    RealmList realmGet$nearWaypointsDetected();
    long realmGet$recordingMillis();
    TrailDb realmGet$trail();
    void realmSet$idDummy(int idDummy);
    void realmSet$lastUpdatedRecordingTime(long lastUpdatedRecordingTime);
    void realmSet$nearWaypointsDetected(RealmList nearWaypointsDetected);
    void realmSet$recordingMillis(long recordingMillis);
    void realmSet$trail(TrailDb trail);
}
