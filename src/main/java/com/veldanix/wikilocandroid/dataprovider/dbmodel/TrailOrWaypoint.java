/*
 * Declares the contract that trails and waypoints share: id and type, name and description with a
 * translated form, photos and photo ids pending deletion, main photo and location, and the Realm
 * validity and managed checks.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import io.realm.RealmList;

import java.util.List;

/**
 * Common methods of trails and waypoints.
 */
public interface TrailOrWaypoint extends RealmObjectWithId {
    int getType();

    void setType(int type);

    /**
     * Redeclares the id getter inherited from RealmObjectWithId.
     */
    @Override
    long getId();

    boolean isValid();

    RealmList<PhotoDb> getPhotos();

    void setPhotos(RealmList<PhotoDb> photos);

    RealmList<Long> getPhotoIdsToDelete();

    void setPhotoIdsToDelete(RealmList<Long> photos);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    void setMainPhotoUrl(String mainPhotoUrl);

    boolean needMainPhotoUrl();

    List<PhotoDb> getAllPictures();

    List<PhotoDb> getAllPicturesChronological();

    void setOwnDataLastEdition(Long ownDataLastEdition);

    WlLocationDb getMainLocation();

    String getDescriptionTranslated();

    boolean isManaged();
}
