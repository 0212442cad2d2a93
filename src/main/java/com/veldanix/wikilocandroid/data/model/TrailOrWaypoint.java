/*
 * Declares what trails and waypoints stored as Realm objects with an id have in common: uuid,
 * name, description and its translation, type, photos and main photo URL, main location, and
 * whether the object is managed and valid.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.RealmList;

import java.util.List;

public interface TrailOrWaypoint extends RealmObjectWithId {

    @Override
    long getId();

    boolean needMainPhotoUrl();

    String getDescription();

    void setDescription(String desc);

    String getName();

    void setName(String name);

    void setPhotos(RealmList<PhotoDb> photos);

    RealmList<PhotoDb> getPhotos();

    WlLocationDb getMainLocation();

    boolean isValid();

    boolean isManaged();

    String getUuid();

    String getDescriptionTranslated();

    int getType();

    void setType(int type);

    void setMainPhotoUrl(String url);

    void setOwnDataLastEdition(Long ownDataLastEdition);

    List<PhotoDb> getAllPictures();
}
