/*
 * Holds one waypoint as a Realm-style object: name, descriptions, location, photos, author, type
 * and an optional link to its trail. It fills the TrailOrWaypoint contract: the main-photo methods
 * are no-ops and its main location is its own location. Equality needs both objects to be valid
 * and to share an id. The id also decides whether the waypoint counts as uploaded. Getters and
 * setters go through realmGet$ and realmSet$ methods, not the fields.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import c0.b.f0_2;
import c0.b.j0_2;
import c0.b.m1;
import c0.b.o0;
import c0.b.r1.m;

import f.a.a.c.a2.b;

import java.util.List;

public class WayPointDb extends j0_2 implements TrailOrWaypoint, m1 {

    // ---------------------------------------------------------------------
    // RealmFields.
    // ---------------------------------------------------------------------

    public long id;
    public String name;
    public String description;
    public String descriptionTranslated;
    public WlLocationDb location;
    public String uuid;
    public long authorId;
    public String thumbnailUrl;
    public int type;
    public f0_2<PhotoDb> photos;
    /**
     * Deprecated but still written and read by WayPointDb$$Parcelable, so removing it means
     * changing that writer and reader together.
     */
    @Deprecated
    public f0_2<Long> photoIdsToDelete;
    /**
     * Boxed so that null means no own edit is recorded; the parcel writer marks null with -1.
     */
    public Long ownDataLastEdition;
    /**
     * Private and not carried by the parcel code. The constructor clears it, and getTrail is the
     * only public reader.
     */
    private o0<TrailDb> trail;

    public WayPointDb() {
        // Realm proxies need their internal state set up on construction
        if (this instanceof m) {
            ((m) this).b();
        }
        // Cleared through realmSet$trail rather than by field assignment, and only after the setup
        // above has run.
        realmSet$trail(null);
    }

    // ---------------------------------------------------------------------
    // public methods.
    // ---------------------------------------------------------------------

    public boolean isUploaded() {
        // Any id above 0 counts as uploaded. An id of 0, which is the default for a new
        // WayPointDb, and any negative id do not.
        return getId() > 0;
    }

    @Override
    public void setMainPhotoUrl(String photoUrl) {
        // Intentionally empty: waypoints keep no main photo url
    }

    @Override
    public boolean needMainPhotoUrl() {
        return false;
    }

    public TrailDb getTrail() {
        // Returns null both when no trail is set and when it is empty, so callers need only a null
        // check. Otherwise the value from d() is cast to TrailDb.
        return realmGet$trail() != null && !realmGet$trail().isEmpty() ? (TrailDb) realmGet$trail().d() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WayPointDb that = (WayPointDb) o;

        // Objects that are no longer valid never compare equal
        return isValid() && that.isValid() && getId() == that.getId();
    }

    @Override
    public int hashCode() {
        // Uses the same folding as Long.hashCode, so id 7 gives 7. It ignores isValid, which still
        // keeps it consistent with equals, since invalid objects are never equal to anything.
        return (int) (getId() ^ (getId() >>> 32));
    }

    @Override
    public List<PhotoDb> getAllPictures() {
        return b.m(this);
    }

    // ---------------------------------------------------------------------
    // getters / setters.
    // ---------------------------------------------------------------------

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String getDescription() {
        return realmGet$description();
    }

    @Override
    public void setDescription(String description) {
        realmSet$description(description);
    }

    @Override
    public String getDescriptionTranslated() {
        return realmGet$descriptionTranslated();
    }

    public void setDescriptionTranslated(String descriptionTranslated) {
        realmSet$descriptionTranslated(descriptionTranslated);
    }

    @Override
    public WlLocationDb getMainLocation() {
        // The waypoint's own location serves as its main location, with no fallback when it is
        // null.
        return getLocation();
    }

    public WlLocationDb getLocation() {
        return realmGet$location();
    }

    public void setLocation(WlLocationDb location) {
        realmSet$location(location);
    }

    @Override
    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public long getAuthorId() {
        return realmGet$authorId();
    }

    public void setAuthorId(long authorId) {
        realmSet$authorId(authorId);
    }

    public String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    @Override
    public int getType() {
        return realmGet$type();
    }

    @Override
    public void setType(int type) {
        realmSet$type(type);
    }

    @Override
    public f0_2<PhotoDb> getPhotos() {
        return realmGet$photos();
    }

    @Override
    public void setPhotos(f0_2<PhotoDb> photos) {
        realmSet$photos(photos);
    }

    @Override
    @Deprecated
    public f0_2<Long> getPhotoIdsToDelete() {
        return realmGet$photoIdsToDelete();
    }

    @Override
    @Deprecated
    public void setPhotoIdsToDelete(f0_2<Long> photoIdsToDelete) {
        realmSet$photoIdsToDelete(photoIdsToDelete);
    }

    public Long getOwnDataLastEdition() {
        return realmGet$ownDataLastEdition();
    }

    @Override
    public void setOwnDataLastEdition(Long ownDataLastEdition) {
        realmSet$ownDataLastEdition(ownDataLastEdition);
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
    public f0_2 realmGet$photoIdsToDelete() {
        return photoIdsToDelete;
    }

    @Override
    public f0_2 realmGet$photos() {
        return photos;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    public o0 realmGet$trail() {
        return trail;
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

    @Override
    public void realmSet$photoIdsToDelete(f0_2 photoIdsToDelete) {
        this.photoIdsToDelete = photoIdsToDelete;
    }

    @Override
    public void realmSet$photos(f0_2 photos) {
        this.photos = photos;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void realmSet$trail(o0 trail) {
        this.trail = trail;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

}
