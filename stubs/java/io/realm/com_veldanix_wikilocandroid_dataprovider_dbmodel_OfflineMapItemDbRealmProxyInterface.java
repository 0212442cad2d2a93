// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.OfflineMapItemDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_OfflineMapItemDbRealmProxyInterface {
    String realmGet$coords();
    void realmSet$coords(String coords);
    String realmGet$credit();
    void realmSet$credit(String credit);
    long realmGet$dataVersio();
    void realmSet$dataVersio(long dataVersio);
    long realmGet$idDownloadManager();
    void realmSet$idDownloadManager(long idDownloadManager);
    long realmGet$mapId();
    void realmSet$mapId(long mapId);
    String realmGet$nom();
    void realmSet$nom(String nom);
    String realmGet$nomFile();
    void realmSet$nomFile(String nomFile);
    int realmGet$pausedReason();
    void realmSet$pausedReason(int pausedReason);
    float realmGet$percentDownloaded();
    void realmSet$percentDownloaded(float percentDownloaded);
    String realmGet$previousPath();
    void realmSet$previousPath(String previousPath);
    String realmGet$savedPath();
    void realmSet$savedPath(String savedPath);
    long realmGet$size();
    void realmSet$size(long size);
    String realmGet$statusDescription();
    void realmSet$statusDescription(String statusDescription);
    int realmGet$type();
    void realmSet$type(int type);
    String realmGet$url();
    void realmSet$url(String url);
    String realmGet$urlDetail();
    void realmSet$urlDetail(String urlDetail);
}
