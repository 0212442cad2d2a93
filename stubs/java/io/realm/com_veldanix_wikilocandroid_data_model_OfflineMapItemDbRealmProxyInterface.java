// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.OfflineMapItemDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_OfflineMapItemDbRealmProxyInterface {
    long realmGet$mapId();
    void realmSet$mapId(long value);
    String realmGet$nom();
    void realmSet$nom(String value);
    String realmGet$nomFile();
    void realmSet$nomFile(String value);
    long realmGet$size();
    void realmSet$size(long value);
    int realmGet$type();
    void realmSet$type(int value);
    long realmGet$dataVersio();
    void realmSet$dataVersio(long value);
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$coords();
    void realmSet$coords(String value);
    String realmGet$urlDetail();
    void realmSet$urlDetail(String value);
    String realmGet$credit();
    void realmSet$credit(String value);
    long realmGet$idDownloadManager();
    void realmSet$idDownloadManager(long value);
    String realmGet$savedPath();
    void realmSet$savedPath(String value);
    String realmGet$previousPath();
    void realmSet$previousPath(String value);
    float realmGet$percentDownloaded();
    void realmSet$percentDownloaded(float value);
    int realmGet$pausedReason();
    void realmSet$pausedReason(int value);
    String realmGet$statusDescription();
    void realmSet$statusDescription(String value);
    boolean realmGet$downloadUsingWifiOnly();
    void realmSet$downloadUsingWifiOnly(boolean value);
}
