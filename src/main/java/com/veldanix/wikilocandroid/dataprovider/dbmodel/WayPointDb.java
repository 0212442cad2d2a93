/*
 * Stores a trail waypoint in Realm: name, descriptions, type, author, uuid, thumbnail, location,
 * photos, photo ids to delete and an own-data edit timestamp. Every field accessor goes through
 * realmGet$ and realmSet$, and identity is the numeric id, with equals adding a Realm validity
 * check. As a TrailOrWaypoint, its location doubles as the main location and its pictures come
 * from PhotoWayPointMapper. It never asks for a main photo URL and keeps none.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import com.veldanix.wikilocandroid.utils.photos.PhotoWayPointMapper;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.pa;

import java.util.List;

public class WayPointDb extends RealmObject implements TrailOrWaypoint, pa {

    protected long id;

    protected String uuid;

    protected String name;

    protected String description;

    protected String descriptionTranslated;

    protected long authorId;

    protected String thumbnailUrl;

    protected WlLocationDb location;

    /**
     * Nullable; in parcels null is a bare -1 marker.
     */
    protected Long ownDataLastEdition;

    protected int type;

    protected RealmList<Long> photoIdsToDelete;

    protected RealmList<PhotoDb> photos;

    /**
     * The n() call runs only when the runtime object is a RealmObjectProxy.
     */
    public WayPointDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).n();
        }
    }

    @Override
    public int hashCode() {
        // Same fold as Long.hashCode, for example id 7 gives 7; equal waypoints share an id and so
        // share this hash.
        return (int) (getId() ^ (getId() >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        // Checked before validity, so an invalid waypoint still equals itself by reference.
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never equals a plain WayPointDb.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WayPointDb way = (WayPointDb) o;

        // invalid realm objects never compare equal
        if (!isValid() || !way.isValid()) {
            return false;
        }

        // Only ids are compared once both objects are valid.
        return getId() == way.getId();
    }

    @Override
    public List<PhotoDb> getAllPictures() {
        // Delegates to PhotoWayPointMapper.getAllPhotos with this waypoint.
        return PhotoWayPointMapper.getAllPhotos(this);
    }

    @Override
    public List<PhotoDb> getAllPicturesChronological() {
        // Makes the same call as getAllPictures, so its order is whatever that mapper returns.
        return PhotoWayPointMapper.getAllPhotos(this);
    }

    public long getAuthorId() {
        return realmGet$authorId();
    }

    @Override
    public String getDescription() {
        return realmGet$description();
    }

    @Override
    public String getDescriptionTranslated() {
        return realmGet$descriptionTranslated();
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    public WlLocationDb getLocation() {
        return realmGet$location();
    }

    @Override
    public WlLocationDb getMainLocation() {
        // The single location serves as the main location.
        return getLocation();
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    public Long getOwnDataLastEdition() {
        return realmGet$ownDataLastEdition();
    }

    @Override
    public RealmList<Long> getPhotoIdsToDelete() {
        return realmGet$photoIdsToDelete();
    }

    @Override
    public RealmList<PhotoDb> getPhotos() {
        return realmGet$photos();
    }

    public String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    @Override
    public int getType() {
        return realmGet$type();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setAuthorId(long authorId) {
        realmSet$authorId(authorId);
    }

    @Override
    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDescriptionTranslated(String descriptionTranslated) {
        realmSet$descriptionTranslated(descriptionTranslated);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setLocation(WlLocationDb location) {
        realmSet$location(location);
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public void setOwnDataLastEdition(Long ownDataLastEdition) {
        realmSet$ownDataLastEdition(ownDataLastEdition);
    }

    @Override
    public void setPhotoIdsToDelete(RealmList<Long> photoIdsToDelete) {
        realmSet$photoIdsToDelete(photoIdsToDelete);
    }

    @Override
    public void setPhotos(RealmList<PhotoDb> photos) {
        realmSet$photos(photos);
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    @Override
    public void setType(int type) {
        realmSet$type(type);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public boolean needMainPhotoUrl() {
        // Always false; together with the empty setMainPhotoUrl below, a waypoint neither requests
        // nor stores a main photo URL.
        return false;
    }

    @Override
    public long realmGet$authorId() {
        return authorId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$descriptionTranslated() {
        return descriptionTranslated;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public WlLocationDb realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Long realmGet$ownDataLastEdition() {
        return ownDataLastEdition;
    }

    @Override
    public RealmList realmGet$photoIdsToDelete() {
        return photoIdsToDelete;
    }

    @Override
    public RealmList realmGet$photos() {
        return photos;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$authorId(long authorId) {
        this.authorId = authorId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$descriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$location(WlLocationDb location) {
        this.location = location;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$ownDataLastEdition(Long ownDataLastEdition) {
        this.ownDataLastEdition = ownDataLastEdition;
    }

    /**
     * Keeps the caller's list reference; later changes to it show through getPhotoIdsToDelete.
     */
    @Override
    public void realmSet$photoIdsToDelete(RealmList photoIdsToDelete) {
        this.photoIdsToDelete = photoIdsToDelete;
    }

    /**
     * Keeps the caller's list reference; later changes to it show through getPhotos.
     */
    @Override
    public void realmSet$photos(RealmList photos) {
        this.photos = photos;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Discards the value; nothing is stored.
     */
    @Override
    public void setMainPhotoUrl(String mainPhotoUrl) {
    }
}
