// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;

/** Accessors of the stored fields of com.veldanix.wikilocandroid.data.model.WayPointDb, which the model implements. */
public interface com_veldanix_wikilocandroid_data_model_WayPointDbRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long id);
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$description();
    void realmSet$description(String description);
    RealmList<PhotoDb> realmGet$photos();
    void realmSet$photos(RealmList<PhotoDb> photos);
    String realmGet$thumbnailUrl();
    void realmSet$thumbnailUrl(String thumbnailUrl);
    WlLocationDb realmGet$location();
    void realmSet$location(WlLocationDb location);
    Long realmGet$ownDataLastEdition();
    void realmSet$ownDataLastEdition(Long ownDataLastEdition);
    int realmGet$type();
    void realmSet$type(int type);
    RealmResults realmGet$trail();
    void realmSet$trail(RealmResults trail);
    String realmGet$descriptionTranslated();
    void realmSet$descriptionTranslated(String descriptionTranslated);
    String realmGet$uuid();
    void realmSet$uuid(String uuid);
    long realmGet$authorId();
    void realmSet$authorId(long authorId);
}
