// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.TrailListDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_TrailListDbRealmProxyInterface {
    int realmGet$count();
    Integer realmGet$countTotalTrails();
    Integer realmGet$id();
    Boolean realmGet$isPublic();
    String realmGet$name();
    Long realmGet$order();
    RealmList realmGet$orgs();
    RealmList realmGet$trails();
    String realmGet$typeDescription();
    Integer realmGet$userId();
    void realmSet$count(int count);
    void realmSet$countTotalTrails(Integer countTotalTrails);
    void realmSet$id(Integer id);
    void realmSet$isPublic(Boolean isPublic);
    void realmSet$name(String name);
    void realmSet$order(Long order);
    void realmSet$orgs(RealmList orgs);
    void realmSet$trails(RealmList trails);
    void realmSet$typeDescription(String typeDescription);
    void realmSet$userId(Integer userId);
}
