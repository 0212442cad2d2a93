package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.f0_2;

import java.util.List;

/**
 * Shared contract for records that may be a trail or a waypoint, exposing name, description, type,
 * photos and main location through one interface.
 */
public interface TrailOrWaypoint extends RealmObjectWithId {

    @Override
    long getId();

    boolean needMainPhotoUrl();

    String getDescription();

    void setDescription(String desc);

    String getName();

    void setName(String name);

    @Deprecated
    f0_2<Long> getPhotoIdsToDelete();

    @Deprecated
    void setPhotoIdsToDelete(f0_2<Long> photoIdsToDelete);
    void setPhotos(f0_2<PhotoDb> photos);

    f0_2<PhotoDb> getPhotos();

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
