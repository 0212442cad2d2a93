// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.dataprovider.dbmodel.WayPointDb, which the model implements. */
public interface com_veldanix_wikilocandroid_dataprovider_dbmodel_WayPointDbRealmProxyInterface {
    long realmGet$authorId();
    String realmGet$description();
    String realmGet$descriptionTranslated();
    long realmGet$id();
    WlLocationDb realmGet$location();
    String realmGet$name();
    Long realmGet$ownDataLastEdition();
    RealmList realmGet$photoIdsToDelete();
    RealmList realmGet$photos();
    String realmGet$thumbnailUrl();
    int realmGet$type();
    String realmGet$uuid();
    void realmSet$authorId(long authorId);
    void realmSet$description(String description);
    void realmSet$descriptionTranslated(String descriptionTranslated);
    void realmSet$id(long id);
    void realmSet$location(WlLocationDb location);
    void realmSet$name(String name);
    void realmSet$ownDataLastEdition(Long ownDataLastEdition);
    void realmSet$photoIdsToDelete(RealmList photoIdsToDelete);
    void realmSet$photos(RealmList photos);
    void realmSet$thumbnailUrl(String thumbnailUrl);
    void realmSet$type(int type);
    void realmSet$uuid(String uuid);
}
