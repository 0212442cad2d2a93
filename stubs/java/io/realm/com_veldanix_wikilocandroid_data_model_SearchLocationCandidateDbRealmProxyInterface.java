// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.SearchLocationCandidateDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxyInterface {
    String realmGet$countryCode();
    String realmGet$description();
    Double realmGet$e();
    int realmGet$id();
    long realmGet$lastUsedTime();
    double realmGet$lat();
    String realmGet$listName();
    double realmGet$lng();
    Double realmGet$n();
    Double realmGet$s();
    int realmGet$type();
    String realmGet$userText();
    Double realmGet$w();
    void realmSet$countryCode(String countryCode);
    void realmSet$description(String description);
    void realmSet$e(Double e);
    void realmSet$id(int id);
    void realmSet$lastUsedTime(long lastUsedTime);
    void realmSet$lat(double lat);
    void realmSet$listName(String listName);
    void realmSet$lng(double lng);
    void realmSet$n(Double n);
    void realmSet$s(Double s);
    void realmSet$type(int type);
    void realmSet$userText(String userText);
    void realmSet$w(Double w);
    String realmGet$fcl();
    void realmSet$fcl(String fcl);
    String realmGet$fcode();
    void realmSet$fcode(String fcode);
}
