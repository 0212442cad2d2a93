/*
 * Stores a waypoint as a Realm object keyed by a uuid string, with a separate numeric id whose
 * positive value isUploaded takes to mean the waypoint has been uploaded. It fills the
 * TrailOrWaypoint role with its single location as the main location, photo access, and no main
 * photo URL. The trail that owns it is not stored here; Realm finds it through a backlink from
 * TrailDb.waypoints, and getTrail turns that backlink into one trail or null. Every getter and
 * setter goes through a realmGet$ or realmSet$ accessor so a Realm proxy can serve stored values.
 */
package com.veldanix.wikilocandroid.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_veldanix_wikilocandroid_data_model_WayPointDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

import app.oblarel.RealmHelper;

/**
 * A located point with an associated name and, optionally, photos.
 */
public class WayPointDb
        extends RealmObject
        implements TrailOrWaypoint,
        com_veldanix_wikilocandroid_data_model_WayPointDbRealmProxyInterface {

    /**
     * The uuid identifies the row locally even before a positive id exists; equals and hashCode
     * ignore it and use id instead.
     */
    @PrimaryKey
    public String uuid;
    /**
     * isUploaded treats any value above zero as uploaded, and equals compares only this field.
     */
    public long id;
    public long authorId;
    public String name;
    public String description;
    public String descriptionTranslated;
    public RealmList<PhotoDb> photos;
    public String thumbnailUrl;
    public WlLocationDb location;
    /**
     * Boxed, so it can be null.
     */
    public Long ownDataLastEdition;
    public int type;
    /**
     * Realm fills this backlink with the TrailDb rows whose waypoints list contains this waypoint;
     * this class writes to it only in the constructor, where it sets null.
     */
    @LinkingObjects("waypoints")
    private RealmResults<TrailDb> trail;

    @Override
    public long getId() {
        return this.realmGet$id();
    }

    public void setId(long id) {
        this.realmSet$id(id);
    }

    public long getAuthorId() {
        return this.realmGet$authorId();
    }

    public void setAuthorId(long authorId) {
        this.realmSet$authorId(authorId);
    }

    @Override
    public String getName() {
        return this.realmGet$name();
    }


    @Override
    public void setName(String name) {
        this.realmSet$name(name);
    }

    @Override
    public String getDescription() {
        return this.realmGet$description();
    }

    @Override
    public void setDescription(String description) {
        this.realmSet$description(description);
    }

    @Override
    public String getDescriptionTranslated() {
        return this.realmGet$descriptionTranslated();
    }

    public void setDescriptionTranslated(String descriptionTranslated) {
        this.realmSet$descriptionTranslated(descriptionTranslated);
    }

    @Override
    public RealmList<PhotoDb> getPhotos() {
        return this.realmGet$photos();
    }

    @Override
    public void setPhotos(RealmList<PhotoDb> photos) {
        this.realmSet$photos(photos);
    }

    public String getThumbnailUrl() {
        return this.realmGet$thumbnailUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.realmSet$thumbnailUrl(thumbnailUrl);
    }

    public WlLocationDb getLocation() {
        return this.realmGet$location();
    }

    public void setLocation(WlLocationDb location) {
        this.realmSet$location(location);
    }

    public Long getOwnDataLastEdition() {
        return this.realmGet$ownDataLastEdition();
    }

    @Override
    public void setOwnDataLastEdition(Long ownDataLastEdition) {
        this.realmSet$ownDataLastEdition(ownDataLastEdition);
    }

    @Override
    public int getType() {
        return this.realmGet$type();
    }

    @Override
    public void setType(int type) {
        this.realmSet$type(type);
    }

    @Override
    public String getUuid() {
        return this.realmGet$uuid();
    }

    public void setUuid(String uuid) {
        this.realmSet$uuid(uuid);
    }

    @Override
    public boolean needMainPhotoUrl() {
        return false;
    }

    @Override
    public void setMainPhotoUrl(String mainPhotoUrl) {
        // Ignored.
    }

    @Override
    public WlLocationDb getMainLocation() {
        return getLocation();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WayPointDb wayPointDb = (WayPointDb) o;

        // isValid is false for a managed object that was deleted or whose Realm is closed, and
        // then the two compare unequal unless they are the same reference. Among valid waypoints
        // the same id means equal, including two with the same non-positive id, such as 0.
        if (isValid() && wayPointDb.isValid()) {
            return getId() == wayPointDb.getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; id 42 gives 42.
        return (int) (getId() ^ (getId() >>> 32));
    }

    public boolean isUploaded() {
        // Zero and negative ids count as not uploaded.
        return this.realmGet$id() > 0;
    }

    public WayPointDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // On an unmanaged instance the backlink starts null, which getTrail reads as having no
        // owning trail.
        realmSet$trail(null);
    }

    public TrailDb getTrail() {
        // A null or empty backlink both give null; when several trails hold this waypoint, only
        // the first result is returned.
        if (realmGet$trail() == null || realmGet$trail().isEmpty()) {
            return null;
        } else {
            // The accessor returns a raw RealmResults, hence the cast.
            return (TrailDb) realmGet$trail().first();
        }
    }

    @Override
    public List<PhotoDb> getAllPictures() {
        // Delegates to RealmHelper, passing this waypoint.
        return RealmHelper.collectWaypointPhotos(this);
    }

    //<editor-fold desc="Realm">
    @Override
    public long realmGet$id() {
        // The accessors from here to the end back every getter and setter above; on a plain
        // instance they use the fields directly, and a Realm proxy overrides them to use the
        // stored row.
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public RealmList<PhotoDb> realmGet$photos() {
        return photos;
    }

    @Override
    public void realmSet$photos(RealmList<PhotoDb> photos) {
        this.photos = photos;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public WlLocationDb realmGet$location() {
        return location;
    }

    @Override
    public void realmSet$location(WlLocationDb location) {
        this.location = location;
    }

    @Override
    public Long realmGet$ownDataLastEdition() {
        return ownDataLastEdition;
    }

    @Override
    public void realmSet$ownDataLastEdition(Long ownDataLastEdition) {
        this.ownDataLastEdition = ownDataLastEdition;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public RealmResults realmGet$trail() {
        return trail;
    }

    public void realmSet$trail(RealmResults trail) {
        this.trail = trail;
    }

    @Override
    public String realmGet$descriptionTranslated() {
        return descriptionTranslated;
    }

    @Override
    public void realmSet$descriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public long realmGet$authorId() {
        return authorId;
    }

    @Override
    public void realmSet$authorId(long authorId) {
        this.authorId = authorId;
    }
    //</editor-fold>
}
