/*
 * Persists a recorded or downloaded trail as a Realm object. Its track points are stored as a
 * Base64 TWKB string in geometry and decoded on demand into a transient list, which is shared
 * through CoordinatesCache by uuid. During a live recording, addLocationFromGps first normalizes
 * the reading's altitude. addLocation then clamps altitude jumps, appends the point, extends the
 * stored geometry by a delta and updates distance and elevation totals. Finally, a one-time pass
 * re-biases the pending points to sea level and rewrites the whole geometry. The other methods
 * build localized display text, a share link and an upload progress ratio, compare trails by id
 * and pass a trail through a Parcel as its id alone.
 */
package com.veldanix.wikilocandroid.dataprovider.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBReader;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import com.veldanix.wikilocandroid.data.GeoUtils;
import com.veldanix.wikilocandroid.data.GeometryCollector;
import com.veldanix.wikilocandroid.data.MediaScanHelper;
import com.veldanix.wikilocandroid.data.TrailGeometrySource;
import com.veldanix.wikilocandroid.data.photos.TrailPhotoUtils;
import com.veldanix.wikilocandroid.data.cache.CoordinatesCache;
import com.veldanix.wikilocandroid.recording.RecordingController;
import com.veldanix.wikilocandroid.recording.altitude.AltitudeProvider;
import com.veldanix.wikilocandroid.recording.altitude.AltitudeSeaLevel;
import com.veldanix.wikilocandroid.recording.altitude.AltitudeSnapshot;
import com.veldanix.wikilocandroid.recording.altitude.BarometerAltitudeProvider;
import com.veldanix.wikilocandroid.recording.altitude.CalibrationProvider;
import com.veldanix.wikilocandroid.recording.elevation.AltitudeAccumulator;
import com.veldanix.wikilocandroid.recording.processing.altitude.smoothing.median.MedianTracker;
import com.veldanix.wikilocandroid.progress.TrailProgressListener;
import com.veldanix.wikilocandroid.progress.events.distance.DistanceEvent;
import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.core.UserSession;
import com.veldanix.wikilocandroid.core.text.StreamAndTextUtils;
import com.veldanix.wikilocandroid.geo.GpsLocation;
import com.veldanix.wikilocandroid.geo.UnitsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Identity is the numeric id. equals, hashCode, the Parcel form and isUploaded all depend on it.
 * The value 0 marks a trail that isUploaded reports as not uploaded, and addLocationFromGps
 * accepts only such a trail.
 */
public class TrailDb extends RealmObject implements TrailOrWaypoint, Parcelable {

    private static final String TAG = "TrailDb";

    /**
     * Stays 0 until a positive id is assigned, since isUploaded tests id > 0. It is Long.MIN_VALUE
     * after unparceling a trail that was invalid when it was written.
     */
    public long id;

    public UserDb author;

    public String name;

    public String nearestPlace;

    /**
     * addLocation fills it from the first point's timestamp while it is still 0.
     */
    public long date;

    /**
     * Sum of the positive step distances added by addLocation. It is compared against the
     * thresholds 50 and 500 and passed to UnitsHelper as metres.
     */
    public double distance;

    /**
     * Climb totals fed by altitudeAccumulator while recording. They are reset to 0 when the
     * sea-level pass re-biases every recorded point.
     */
    public double accumulatedElevation;

    public double accumulatedElevationDown;

    private Integer steps;

    public String description;

    public String descriptionTranslated;

    /**
     * Rounded whole values that stay null until the first altitude-corrected point. The text
     * getters show null as 0.
     */
    public Integer maxAltitude;

    public Integer minAltitude;

    public Double rating;

    public int activityTypeId;

    public int difficulty;

    /**
     * Decoded points kept only in memory. lazyCoordinates fills this from CoordinatesCache or by
     * decoding geometry, and setCoordinates keeps the cache in step with it.
     */
    private transient ArrayList<WlLocation> coordinates;

    //compressed coordinates + timestamps
    public String geometry;

    public RealmList<PhotoDb> photos;

    public RealmList<WayPointDb> waypoints;

    public RealmList<FollowedTrail> followedTrails;

    public RealmList<UserDb> mates;

    public long totalTime;

    /**
     * Milliseconds. A null or non-positive value makes isRecordedInApp false, and a null value
     * gives an empty moving-time text and zero speed.
     */
    public Long movingTime;

    /**
     * Copy of the first point, created once by addLocation. It is also what getMainLocation
     * returns.
     */
    public WlLocationDb startCoordinate;

    public Integer commentCount;

    public Integer reviewCount;

    public Integer thumbsUpCount;

    public boolean favorite;

    public Integer favoriteCount;

    public String previewEncodedPolyline;

    public String uuid;

    public String liveUid;

    public String mainPhotoUrl;

    public String url;

    /**
     * A non-null value stops uploadedCompletedFactor from counting the trail itself as uploaded,
     * even when the id is positive.
     */
    public Long ownDataLastEdition;

    /**
     * Set by the sea-level pass from whether the sea-level source was using the barometer at that
     * moment.
     */
    private boolean altimeterBaro;

    /**
     * Transient, so a reloaded instance starts false. The sea-level pass switches it on once. From
     * then on it enables altitude clamping, min/max tracking and climb accumulation in
     * addLocation, and altitude normalization of incoming readings.
     */
    public transient boolean isAltitudeCorrected;

    /**
     * Decided by setClosedIfCorresponds. When true, distanceConsideringClosed adds the gap back to
     * the start.
     */
    public boolean closed;

    public boolean privateTrail;

    public boolean partialyImportedLegacy;
    @Deprecated
    private RealmList<Long> photoIdsToDelete;
    @Deprecated
    private RealmList<Long> waypointIdsToDelete;
    @Deprecated
    public long uploadErrorContactTime;
    @Deprecated
    public int uploadErrorDuplicatedId;
    @Deprecated
    public String uploadErrorMessage;
    @Deprecated
    public int uploadErrors;

    public int trailRank;

    /**
     * The realmGet$ and realmSet$ pairs below read and write the persisted fields directly. The
     * typed getters and setters further down go through these pairs rather than through the
     * fields.
     */
    public double realmGet$accumulatedElevation() {
        return accumulatedElevation;
    }

    public void realmSet$accumulatedElevation(double accumulatedElevation) {
        this.accumulatedElevation = accumulatedElevation;
    }

    public double realmGet$accumulatedElevationDown() {
        return this.accumulatedElevationDown;
    }

    public void realmSet$accumulatedElevationDown(double accumulatedElevationDown) {
        this.accumulatedElevationDown = accumulatedElevationDown;
    }

    public int realmGet$activityTypeId() {
        return activityTypeId;
    }

    public void realmSet$activityTypeId(int id) {
        this.activityTypeId = id;
    }

    public boolean realmGet$altimeterBaro() {
        return altimeterBaro;
    }

    public void realmSet$altimeterBaro(boolean altimeterBaro) {
        this.altimeterBaro = altimeterBaro;
    }

    public UserDb realmGet$author() {
        return author;
    }

    public void realmSet$author(UserDb author) {
        this.author = author;
    }

    public boolean realmGet$closed() {
        return closed;
    }

    public void realmSet$closed(boolean closed) {
        this.closed = closed;
    }

    public Integer realmGet$commentCount() {
        return commentCount;
    }

    public void realmSet$commentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public long realmGet$date() {
        return date;
    }

    public void realmSet$date(long date) {
        this.date = date;
    }

    public String realmGet$description() {
        return description;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public String realmGet$descriptionTranslated() {
        return descriptionTranslated;
    }

    public void realmSet$descriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    public int realmGet$difficulty() {
        return difficulty;
    }

    public void realmSet$difficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public double realmGet$distance() {
        return distance;
    }

    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    public boolean realmGet$favorite() {
        return favorite;
    }

    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Integer realmGet$favoriteCount() {
        return favoriteCount;
    }

    public void realmSet$favoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public boolean realmGet$flagDetail() {
        return flagDetail;
    }

    public void realmSet$flagDetail(boolean flagDetail) {
        this.flagDetail = flagDetail;
    }

    public RealmList realmGet$followedTrails() {
        return followedTrails;
    }

    public void realmSet$followedTrails(RealmList followedTrails) {
        this.followedTrails = followedTrails;
    }

    public String realmGet$geometry() {
        return geometry;
    }

    public void realmSet$geometry(String geometry) {
        this.geometry = geometry;
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public String realmGet$liveUid() {
        return liveUid;
    }

    public void realmSet$liveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public String realmGet$mainPhotoUrl() {
        return mainPhotoUrl;
    }

    public void realmSet$mainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    public RealmList realmGet$mates() {
        return mates;
    }

    public void realmSet$mates(RealmList mates) {
        this.mates = mates;
    }

    public Integer realmGet$maxAltitude() {
        return maxAltitude;
    }

    public void realmSet$maxAltitude(Integer maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public Integer realmGet$minAltitude() {
        return minAltitude;
    }

    public void realmSet$minAltitude(Integer minAltitude) {
        this.minAltitude = minAltitude;
    }

    public Long realmGet$movingTime() {
        return movingTime;
    }

    public void realmSet$movingTime(Long movingTime) {
        this.movingTime = movingTime;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$nearestPlace() {
        return nearestPlace;
    }

    public void realmSet$nearestPlace(String nearestPlace) {
        this.nearestPlace = nearestPlace;
    }

    public Long realmGet$ownDataLastEdition() {
        return ownDataLastEdition;
    }

    public void realmSet$ownDataLastEdition(Long ownDataLastEdition) {
        this.ownDataLastEdition = ownDataLastEdition;
    }

    public boolean realmGet$partialyImportedLegacy() {
        return partialyImportedLegacy;
    }

    public void realmSet$partialyImportedLegacy(boolean partialyImportedLegacy) {
        this.partialyImportedLegacy = partialyImportedLegacy;
    }

    public RealmList realmGet$photoIdsToDelete() {
        return photoIdsToDelete;
    }

    public void realmSet$photoIdsToDelete(RealmList photoIdsToDelete) {
        this.photoIdsToDelete = photoIdsToDelete;
    }

    public RealmList realmGet$photos() {
        return photos;
    }

    public void realmSet$photos(RealmList photos) {
        this.photos = photos;
    }

    public String realmGet$previewEncodedPolyline() {
        return previewEncodedPolyline;
    }

    public void realmSet$previewEncodedPolyline(String previewEncodedPolyline) {
        this.previewEncodedPolyline = previewEncodedPolyline;
    }

    public boolean realmGet$privateTrail() {
        return privateTrail;
    }

    public void realmSet$privateTrail(boolean privateTrail) {
        this.privateTrail = privateTrail;
    }

    public Double realmGet$rating() {
        return rating;
    }

    public void realmSet$rating(Double rating) {
        this.rating = rating;
    }

    public Integer realmGet$reviewCount() {
        return reviewCount;
    }

    public void realmSet$reviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public WlLocationDb realmGet$startCoordinate() {
        return startCoordinate;
    }

    public void realmSet$startCoordinate(WlLocationDb startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public Integer realmGet$steps() {
        return steps;
    }

    public void realmSet$steps(Integer steps) {
        this.steps = steps;
    }

    public Integer realmGet$thumbsUpCount() {
        return thumbsUpCount;
    }

    public void realmSet$thumbsUpCount(Integer thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    public long realmGet$totalTime() {
        return totalTime;
    }

    public void realmSet$totalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int realmGet$trailRank() {
        return trailRank;
    }

    public void realmSet$trailRank(int trailRank) {
        this.trailRank = trailRank;
    }

    public long realmGet$uploadErrorContactTime() {
        return uploadErrorContactTime;
    }

    public void realmSet$uploadErrorContactTime(long uploadErrorContactTime) {
        this.uploadErrorContactTime = uploadErrorContactTime;
    }

    public int realmGet$uploadErrorDuplicatedId() {
        return uploadErrorDuplicatedId;
    }

    public void realmSet$uploadErrorDuplicatedId(int uploadErrorDuplicatedId) {
        this.uploadErrorDuplicatedId = uploadErrorDuplicatedId;
    }

    public String realmGet$uploadErrorMessage() {
        return uploadErrorMessage;
    }

    public void realmSet$uploadErrorMessage(String uploadErrorMessage) {
        this.uploadErrorMessage = uploadErrorMessage;
    }

    public int realmGet$uploadErrors() {
        return uploadErrors;
    }

    public void realmSet$uploadErrors(int uploadErrors) {
        this.uploadErrors = uploadErrors;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public RealmList realmGet$waypointIdsToDelete() {
        return waypointIdsToDelete;
    }

    public void realmSet$waypointIdsToDelete(RealmList waypointIdsToDelete) {
        this.waypointIdsToDelete = waypointIdsToDelete;
    }

    public RealmList realmGet$waypoints() {
        return waypoints;
    }

    public void realmSet$waypoints(RealmList waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * The trail's type is its activity type id, and setType writes that same field.
     */
    @Override
    public int getType() {

        return getActivityTypeId();
    }

    public boolean isAltitudeCorrected() {
        return isAltitudeCorrected;
    }

    public void setAltitudeCorrected(boolean altitudeCorrected) {
        isAltitudeCorrected = altitudeCorrected;
    }


    /**
     * Defaults are id 0 (not uploaded), difficulty 2 and no barometer. The Parcel constructor
     * repeats these before it reads the id.
     */
    public TrailDb() {
        realmSet$id(0);
        this.realmSet$difficulty(2);
        this.realmSet$altimeterBaro(false);
    }

    public boolean isClosed() {
        return realmGet$closed();
    }

    public void setClosed(boolean closed) {
        realmSet$closed(closed);
    }

    /**
     * A trail is closed when it is longer than 500 and its last point lies less than 250 from its
     * first. For example, a 1200 m loop ending 100 m from the start counts as closed. Distance is
     * tested first, so coordinates are read only for trails over 500, and those must have a
     * non-empty point list or the read throws.
     */
    public void setClosedIfCorresponds() {
        if (getDistance() > 500 && GeoUtils.distanceBetween(lazyCoordinates().get(0), lazyCoordinates().get(lazyCoordinates().size() - 1)) < 250) {
            setClosed(true);
        } else {
            setClosed(false);
        }
    }

    /**
     * Only a null URL asks for a main photo; an empty string counts as already set.
     */
    @Override
    public boolean needMainPhotoUrl() {
        String mainPhotoUrl = getMainPhotoUrl();
        return (mainPhotoUrl == null);
    }

    @Override
    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getLiveUid() {
        return realmGet$liveUid();
    }

    public void setLiveUid(String liveUid) {
        realmSet$liveUid(liveUid);
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public String getDescription() {
        return realmGet$description();
    }

    public int getActivityTypeId() {
        return realmGet$activityTypeId();
    }

    public void setActivityTypeId(int activityTypeId) {
        realmSet$activityTypeId(activityTypeId);
    }

    public int getDifficulty() {
        return realmGet$difficulty();
    }

    public void setDifficulty(int difficulty) {
        realmSet$difficulty(difficulty);
    }

    public long getDate() {
        return realmGet$date();
    }

    public void setDate(long date) {
        realmSet$date(date);
    }

    public String getNearestPlace() {
        return realmGet$nearestPlace();
    }

    public void setNearestPlace(String nearestPlace) {
        realmSet$nearestPlace(nearestPlace);
    }

    public double getDistance() {
        return realmGet$distance();
    }

    public void setDistance(double distance) {
        realmSet$distance(distance);
    }

    public String getDistanceText() {
        return getDistanceText(true);
    }

    /**
     * An invalid Realm object, such as one deleted or whose Realm was closed, gives an empty
     * string instead of having its fields read. UnitsHelper picks the unit type from the distance
     * type and the activity type. The flag chooses between the value with units and the bare
     * converted number.
     */
    public String getDistanceText(boolean includeUnits) {
        if (isValid()) {
            UnitsHelper.UnitType unitType = UnitsHelper.UnitType.getNauticalTypeIfCorresponds(UnitsHelper.UnitType.distance, getActivityTypeId());
            if (includeUnits) {
                return unitType.getLocalizedValueWithUnits(getDistance());
            } else {
                return unitType.getLocalizedValueFromMeters(getDistance());
            }
        } else {
            return "";
        }
    }

    /**
     * For a closed trail, adds the straight gap from the last point back to the first. A loop
     * stored as 4800 ending 120 from its start therefore reports 4920. Closed trails need
     * decodable coordinates for this.
     */
    public double distanceConsideringClosed() {
        double dist = getDistance();
        if (isClosed()) {
            dist += GeoUtils.distanceBetween(lazyCoordinates().get(0), getLastLocation());
        }
        return dist;
    }

    public String getAverageSpeedText(boolean includeUnits) {

        // Speed uses the same activity-dependent unit choice as the distance text, applied to the
        // speed type.
        UnitsHelper.UnitType unitType = UnitsHelper.UnitType.getNauticalTypeIfCorresponds(UnitsHelper.UnitType.speed, getActivityTypeId());
        double speedMetersPerHour = 0;
        if (getMovingTime() != null && getMovingTime() != 0) {
            // Distance in metres times 3600, divided by moving time in seconds, gives metres
            // per hour. For example, 5000 m over 3,600,000 ms gives 5000 m/h. A null or zero
            // moving time yields 0.
            speedMetersPerHour = (getDistance() * 3600) / (getMovingTime() / 1000.0);
        }
        if (includeUnits) {
            return unitType.getLocalizedValueWithUnits(speedMetersPerHour);
        } else {
            return unitType.getLocalizedValueFromMeters(speedMetersPerHour);
        }
    }

    public double getAccumulatedElevation() {
        return realmGet$accumulatedElevation();
    }

    public void setAccumulatedElevation(double accumulatedElevation) {
        realmSet$accumulatedElevation(accumulatedElevation);
    }

    public double getAccumulatedElevationDown() {
        return realmGet$accumulatedElevationDown();
    }

    public void setAccumulatedElevationDown(double accumulatedElevationDown) {
        realmSet$accumulatedElevationDown(accumulatedElevationDown);
    }

    public String getAccumulatedText() {
        return getAccumulatedText(true);
    }

    /**
     * Like the distance text, an invalid Realm object yields an empty string rather than a value.
     */
    public String getAccumulatedText(boolean includeUnits) {
        if (isValid()) {
            if (includeUnits) {
                return UnitsHelper.UnitType.elevation.getLocalizedValueWithUnits(getAccumulatedElevation());
            } else {
                return UnitsHelper.UnitType.elevation.getLocalizedValueFromMeters(getAccumulatedElevation());
            }
        } else {
            return "";
        }
    }

    public String getAccumulatedDownText() {
        return getAccumulatedDownText(true);
    }

    public String getAccumulatedDownText(boolean includeUnits) {
        if (includeUnits) {
            return UnitsHelper.UnitType.elevation.getLocalizedValueWithUnits(getAccumulatedElevationDown());
        } else {
            return UnitsHelper.UnitType.elevation.getLocalizedValueFromMeters(getAccumulatedElevationDown());
        }
    }

    public Integer getSteps() {
        return realmGet$steps();
    }

    public void setSteps(Integer steps) {
        realmSet$steps(steps);
    }

    public boolean isAltimeterBaro() {
        return realmGet$altimeterBaro();
    }

    public void setAltimeterBaro(boolean altimeterBaro) {
        realmSet$altimeterBaro(altimeterBaro);
    }

    public Integer getMaxAltitude() {
        return realmGet$maxAltitude();
    }

    public String getMaxAltitudeText(boolean includeUnits) {
        // A missing maximum is formatted as 0 in the elevation unit rather than left blank.
        int altitude = getMaxAltitude() != null ? getMaxAltitude() : 0;
        if (includeUnits) {
            return UnitsHelper.UnitType.elevation.getLocalizedValueWithUnits(altitude);
        } else {
            return UnitsHelper.UnitType.elevation.getLocalizedValueFromMeters(altitude);
        }
    }

    public void setMaxAltitude(Integer maxAltitude) {
        realmSet$maxAltitude(maxAltitude);
    }

    public Integer getMinAltitude() {
        return realmGet$minAltitude();
    }

    public String getMinAltitudeText(boolean includeUnits) {
        // A missing minimum is likewise formatted as 0.
        int altitude = getMinAltitude() != null ? getMinAltitude() : 0;
        if (includeUnits) {
            return UnitsHelper.UnitType.elevation.getLocalizedValueWithUnits(altitude);
        } else {
            return UnitsHelper.UnitType.elevation.getLocalizedValueFromMeters(altitude);
        }
    }

    public void setMinAltitude(Integer minAltitude) {
        realmSet$minAltitude(minAltitude);
    }

    public Double getRating() {
        return realmGet$rating();
    }

    public void setRating(Double rating) {
        realmSet$rating(rating);
    }

    @Override
    public void setType(int type) {
        setActivityTypeId(type);
    }

    public ArrayList<WlLocation> getCoordinates() {
        return coordinates;
    }

    /**
     * Besides storing the transient list, a valid object registers it in CoordinatesCache under
     * this trail, and a null list removes the entry for the uuid. Other instances of the same
     * trail then find or miss it in lazyCoordinates. An invalid object changes only the field.
     */
    public void setCoordinates(ArrayList<WlLocation> coordinates) {
        this.coordinates = coordinates;
        if (isValid()) {
            if (coordinates != null) {
                CoordinatesCache.getInstance().put(this, this.coordinates);
            } else {
                CoordinatesCache.getInstance().remove(getUuid());
            }
        }
    }

    public RealmList<UserDb> getMates() {
        return realmGet$mates();
    }

    public void setMates(RealmList<UserDb> mates) {
        realmSet$mates(mates);
    }

    public String getMainPhotoUrl() {
        return realmGet$mainPhotoUrl();
    }

    @Override
    public void setMainPhotoUrl(String url) {
        realmSet$mainPhotoUrl(url);
    }

    /**
     * Plain append with no progress listener and no altitude clamping. The flag decides whether
     * the geometry string is extended.
     */
    public void addLocation(Realm realm, WlLocation wlLocation, boolean calculateGeometry) {
        addLocation(realm, null, wlLocation, calculateGeometry, false);
    }

    public void addLocationFromGps(Realm realm, TrailProgressListener progressListener, GpsLocation gpsLocation) {
        // Allowed only while the id is still 0, that is, for the trail being recorded.
        if (getId() != 0) throw new RuntimeException("addLocationFromGps is only possible for current recording trail");
        // The order matters. The reading's altitude is normalized before it is stored, addLocation
        // then appends it with geometry and clamping, and only afterwards can the sea-level pass
        // count it among the recorded points and shift it.
        ensureLocationAltitudeInTransitIsNormalized(gpsLocation);
        addLocation(realm, progressListener, gpsLocation, true, true);
        ArrayList<WlLocation> coordinates = lazyCoordinates();
        // The count includes the point just added, so the first reading gives 1.
        int numLocs = coordinates.size();
        fixCurrentRecordingSessionElevations(gpsLocation, coordinates);
        if (logAltitudeHistoryFor(numLocs)) {
            String uuid = getUuid();
            double altitude = gpsLocation.getAltitude();
            AltitudeSnapshot snapshot = AltitudeSeaLevel.singleton.snapshot();
            // One entry holds the point count, the stored altitude, the DEM and NMEA calibration
            // states with their deviations, and raw against calibrated altitude for the barometer
            // and GPS providers.
            String logText = new StringBuilder()
                    .append(numLocs)
                    .append('-').append(StreamAndTextUtils.INSTANCE.formatDecimal(altitude, 2))
                    .append('\n')
                    .append("DEM state: ").append(snapshot.calibrationAltitudeProviderDEM.isEnabled).append("-D ").append(snapshot.calibrationAltitudeProviderDEM.deviation).append('\n')
                    .append("NMEA state: ").append(snapshot.calibrationAltitudeProviderNMEA.isEnabled).append("-D ").append(snapshot.calibrationAltitudeProviderNMEA.deviation).append('\n')
                    .append("  bar: ").append(StreamAndTextUtils.INSTANCE.formatDecimal(snapshot.altitudeProviderBaro.getRawAltitude(), 2)).append("-> ").append(StreamAndTextUtils.INSTANCE.formatDecimal(snapshot.altitudeProviderBaro.getCalibratedAltitude(), 2))
                    .append(!snapshot.barometerCalibrated ? " (not cal)" : "")
                    .append('\n')
                    .append("  gps: ").append(StreamAndTextUtils.INSTANCE.formatDecimal(snapshot.altitudeProviderGPS.getRawAltitude(), 2)).append("-> ").append(StreamAndTextUtils.INSTANCE.formatDecimal(snapshot.altitudeProviderGPS.getCalibratedAltitude(), 2)).append(' ').append(snapshot.altitudeProviderGPS.status)
                    .append('\n').toString();
            // The log file is named after the uuid. Write failures are reported but not thrown, so
            // recording continues.
            try {
                AndroidUtils.writeToFile(MediaScanHelper.getFile("trailElevations_" + uuid, "log", false), logText);
            } catch (Exception e) {
                AndroidUtils.reportException(e, false);
            }
        }
    }

    /**
     * Chooses which point counts get an altitude log entry. With verbose logging on, every count
     * below 50 is logged. Every 25th count below 500 is logged, and every 100th count at any size.
     * For example, 75 and 300 are logged, 510 is not, and 600 is.
     */
    @SuppressWarnings("RedundantIfStatement")
    private boolean logAltitudeHistoryFor(int countOfLocations) {
        if (AltitudeSeaLevel.verboseLogging && countOfLocations < 50) return true;
        if (countOfLocations < 500 && countOfLocations % 25 == 0) return true;
        if (countOfLocations % 100 == 0) return true;
        return false;
    }

    /**
     * Once enough points are recorded, re-biases the pending points of the current session to sea level.
     */
    private void fixCurrentRecordingSessionElevations(GpsLocation location, List<WlLocation> coordinates) {
        // The median is fed raw altitudes only until the correction runs, so later points do not
        // move it.
        if (!isAltitudeCorrected()) {
            // running median of the raw altitudes, kept in two heaps
            MedianTracker median = RecordingController.getInstance().altitudeMedian;
            // Each raw altitude enters minHeap, minHeap's head moves to maxHeap, and one element
            // moves back when maxHeap grows larger. minHeap therefore always holds as many
            // elements as maxHeap, or one more.
            median.minHeap.offer(location.rawAltitude);
            median.maxHeap.offer(median.minHeap.poll());
            if (median.minHeap.size() < median.maxHeap.size()) {
                median.minHeap.offer(median.maxHeap.poll());
            }
        }
        AltitudeSeaLevel g = AltitudeSeaLevel.singleton;
        // Runs once per instance, because the flag set next stops later calls. It waits until the
        // sea-level source says it can calibrate and the recording controller reports at least 15
        // pending points.
        if (g.canCalibrate() && !isAltitudeCorrected() && RecordingController.getPendingPointCount() >= 15) {
            setAltitudeCorrected(true);
            setAltimeterBaro(g.isUsingBarometer());
            MedianTracker median = RecordingController.getInstance().altitudeMedian;
            double recomputedSeaLevel;
            // The median is minHeap's head when the count is odd, otherwise the mean of both
            // heads. For example, heads 108 and 112 give 110.
            if (median.minHeap.size() > median.maxHeap.size()) {
                recomputedSeaLevel = median.minHeap.peek();
            } else {
                recomputedSeaLevel = (median.maxHeap.peek() + median.minHeap.peek()) / 2.0;
            }
            double altitudeOffset;
            // With the barometer as source, the offset is the median raw altitude minus the
            // source's normalized value for 0.
            if (g.isUsingBarometer()) {
                altitudeOffset = recomputedSeaLevel - g.normalizeAltitude(0.0);
            } else {
                // Without the barometer as source, a barometer that is enabled, calibrated and
                // reporting a non-zero calibrated altitude is re-referenced to the median, and
                // both providers are recalibrated. The offset is then read from the altitude
                // provider if it is enabled, else from the barometer. In every other case no shift
                // is applied.
                boolean canRecompute = false;
                AltitudeProvider barometer = g.barometerProvider;
                if (barometer.enabled) {
                    double calibratedAltitude = barometer.getCalibratedAltitude();
                    String tag = AltitudeProvider.TAG;
                    canRecompute = calibratedAltitude != 0.0 && g.barometerProvider.status == CalibrationProvider.Status.CALIBRATED;
                }
                if (canRecompute) {
                    AltitudeSeaLevel.log("->recomputeAltitudeOffset," + recomputedSeaLevel);
                    BarometerAltitudeProvider barometerProvider = g.barometerProvider;
                    if (barometerProvider != null) {
                        barometerProvider.setReferenceAltitude(recomputedSeaLevel);
                        g.barometerProvider.recalibrate();
                    }
                    AltitudeProvider altitudeProvider = g.altitudeProvider;
                    if (altitudeProvider != null) {
                        altitudeProvider.recalibrate();
                    }
                    AltitudeSeaLevel.log("<-recomputeAltitudeOffset");
                    AltitudeProvider offsetProvider = g.altitudeProvider;
                    altitudeOffset = offsetProvider.enabled ? offsetProvider.offset : g.barometerProvider.offset;
                } else {
                    altitudeOffset = 0.0;
                }
            }
            // Only the pending run of points is shifted. With 20 points and 15 pending, that is
            // indices 5 to 19, and an offset of 30 turns an altitude of 450 into 420.
            int fixPointIndex = coordinates.size() - RecordingController.getPendingPointCount();
            for (int i = fixPointIndex; i < coordinates.size(); i++) {
                WlLocation location1 = coordinates.get(i);
                location1.setAltitude(location1.getAltitude() - altitudeOffset);
            }
            // The delta-appended geometry no longer matches the shifted altitudes, so it is
            // rebuilt from all coordinates. The writer is created if needed and kept for later
            // appends.
            if (twkbWriter == null) twkbWriter = new TWKBWriter();
            String geometryBase64 = Base64.encodeToString(twkbWriter.write(new TrailGeometrySource(this)), Base64.DEFAULT);
            setGeometry(geometryBase64);

            // every recorded point was re-biased: restart the elevation statistics from the current point
            if (coordinates.size() == RecordingController.getPendingPointCount()) {
                setAccumulatedElevation(0);
                setAccumulatedElevationDown(0);
                // location is the last element of the list, so its altitude here already includes
                // the shift. Min and max restart from that single value.
                setMaxAltitude((int) Math.round(location.getAltitude()));
                setMinAltitude((int) Math.round(location.getAltitude()));
            }
        }
    }

    /**
     * Once correction has run, a reading whose altitude still equals its raw value is passed
     * through the sea-level source, when that source is active, so new points match the re-biased
     * ones. Before correction the reading is left as it is.
     */
    private void ensureLocationAltitudeInTransitIsNormalized(GpsLocation location) {
        if (!isAltitudeCorrected()) return;
        if (location.getAltitude() == location.rawAltitude) {
            AltitudeSeaLevel g = AltitudeSeaLevel.singleton;
            if (g.isActive()) {
                location.setAltitude(g.normalizeAltitude(location.rawAltitude));
            }
        }
    }

    private String tag() {
        return TrailDb.class.getSimpleName();
    }

    /**
     * Reused between calls to append deltas. It is transient, so a reloaded instance re-encodes
     * the whole geometry on its next point.
     */
    private transient TWKBWriter twkbWriter;

    /**
     * Appends one point and updates the derived fields: start coordinate, date, geometry,
     * distance, altitude extremes and climb totals. A null location is ignored.
     */
    public void addLocation(Realm realm, TrailProgressListener progressListener, WlLocation wlLocation, boolean calculateGeometry, boolean initialisingRecordingSmoothing) {

        if (wlLocation == null) return;
        double distance = 0;

        WlLocation previousLocation = getLastLocation();

        if (previousLocation != null) {
            distance = GeoUtils.distanceBetween(wlLocation, previousLocation);
            // Clamping applies only when called from GPS recording, after altitude correction,
            // while the controller is recording and the point actually moved. The allowed change
            // is three times the step distance, but at least 3.5. After a 1 m step, a jump from
            // 100 to 110 is cut to 103.5. After a 10 m step, a rise of 20 stays because 30 is
            // allowed.
            if (initialisingRecordingSmoothing && lazyCoordinates() != null && isAltitudeCorrected() && distance > 0) {
                if (RecordingController.getInstance().getState() == RecordingController.State.recording) {
                    double lastAltitudeBeforeCompensation = previousLocation.getAltitude();
                    double altitudeAdjustment = wlLocation.getAltitude() - lastAltitudeBeforeCompensation;
                    double allowedAltitudeAdjustmentNormalized = Math.max(distance * 3, 3.5);
                    if (Math.abs(altitudeAdjustment) > allowedAltitudeAdjustmentNormalized) {
                        wlLocation.setAltitude(lastAltitudeBeforeCompensation + (altitudeAdjustment > 0 ? allowedAltitudeAdjustmentNormalized : allowedAltitudeAdjustmentNormalized * -1));
                    }
                }
            }
        }

        if (getCoordinates() == null) {
            // setCoordinates is used rather than the field so that the new list is also registered
            // in the cache.
            setCoordinates(new ArrayList<WlLocation>());
        }

        // The point is added before the geometry is computed, so a full re-encode below already
        // includes it.
        getCoordinates().add(wlLocation);

        WlLocation firstLocation = getCoordinates().get(0);

        if (getStartCoordinate() == null) {
            // Created only once. A managed trail needs a Realm-created object, while an unmanaged
            // one takes a plain instance, so realm is used only when the trail is managed.
            WlLocationDb startCoordinateDb = isManaged() ? realm.createObject(WlLocationDb.class) : new WlLocationDb();
            WlLocationDb.setValuesFrom(startCoordinateDb, firstLocation);
            setStartCoordinate(startCoordinateDb);
        }

        if (getDate() == 0) {
            setDate(firstLocation.getTimeStamp());
        }

        if (calculateGeometry) {
            // A full encode runs when there is no writer yet or no geometry. Otherwise the stored
            // bytes are decoded and extended by the difference from the previous point in
            // latitude, longitude, altitude and time, then re-encoded.
            if (twkbWriter == null || TextUtils.isEmpty(getGeometry())) {
                twkbWriter = new TWKBWriter();
                String geometryBase64 = Base64.encodeToString(twkbWriter.write(new TrailGeometrySource(this)), Base64.DEFAULT);
                setGeometry(geometryBase64);
            } else {
                if (previousLocation != null) {
                    try {
                        byte[] geometryBytes = Base64.decode(getGeometry(), Base64.DEFAULT);
                        byte [] newGeometryBytes = twkbWriter.addDelta(geometryBytes, wlLocation.getLatitude() - previousLocation.getLatitude(), wlLocation.getLongitude() - previousLocation.getLongitude(), wlLocation.getAltitude() - previousLocation.getAltitude(), wlLocation.getTimeStamp() - previousLocation.getTimeStamp());
                        String newGeometryBase64 = Base64.encodeToString(newGeometryBytes, Base64.DEFAULT);
                        setGeometry(newGeometryBase64);
                    } catch (Exception e) {
                        // A failed append is reported and leaves geometry as it was, while the
                        // point stays in the in-memory list.
                        AndroidUtils.reportException(e, true);
                        e.printStackTrace();
                    }
                } else {
                    // Non-empty geometry with no previous point cannot take a delta, so the case
                    // is logged, reported and left unchanged.
                    AndroidUtils.logDebug("recorded geometry",getGeometry());
                    AndroidUtils.reportException(new RuntimeException("geometry not empty but no last location known"), true);
                }
            }
        }

        if (distance > 0) {
            setDistance(getDistance() + distance);
        }

        // A single step longer than 500 is reported to the listener as a DistanceEvent carrying
        // that step's length.
        if (distance > 500 && progressListener != null) {
            DistanceEvent event = new DistanceEvent(distance);
            progressListener.onEvent(event);
        }

        // Altitude extremes and climb totals are tracked only once altitudes are corrected.
        // Extremes are rounded to whole numbers, so 412.6 becomes 413.
        if (isAltitudeCorrected()) {
            if (getMaxAltitude() == null || wlLocation.getAltitude() > getMaxAltitude()) {
                setMaxAltitude((int) Math.round(wlLocation.getAltitude()));
            }
            if (getMinAltitude() == null || wlLocation.getAltitude() < getMinAltitude()) {
                setMinAltitude((int) Math.round(wlLocation.getAltitude()));
            }

            if (altitudeAccumulator == null) {
                // Created lazily and seeded from the stored totals, so a new instance continues
                // from the saved climb instead of from zero.
                altitudeAccumulator = new AltitudeAccumulator();
                realmGet$activityTypeId();
                altitudeAccumulator.accumulatedUp = getAccumulatedElevation();
                altitudeAccumulator.accumulatedDown = getAccumulatedElevationDown();
            }

            // Totals are written back only when the accumulator reports a change.
            if (altitudeAccumulator.accumulate(wlLocation.getAltitude())) {
                setAccumulatedElevation(altitudeAccumulator.accumulatedUp);
                setAccumulatedElevationDown(altitudeAccumulator.accumulatedDown);
            }
        }
    }

    /**
     * Transient; losing it only means re-seeding from the stored totals on the next corrected
     * point.
     */
    private transient AltitudeAccumulator altitudeAccumulator;

    /**
     * May decode geometry. Returns null when there are no points or the geometry cannot be
     * decoded.
     */
    public WlLocation getLastLocation() {
        ArrayList<WlLocation> loc = lazyCoordinates();
        if (loc != null && !loc.isEmpty()) {
            return loc.get(loc.size() - 1);
        } else {
            return null;
        }
    }

    public String getLastAltitudeText(boolean includeUnits) {
        // Shows "-" when there are no points; a null last entry is shown as 0.
        if (lazyCoordinates() == null || lazyCoordinates().isEmpty()) return "-";
        WlLocation lastLocation = lazyCoordinates().get(lazyCoordinates().size() - 1);
        double lastAltitude = lastLocation != null ? lastLocation.getAltitude() : 0.0;
        if (includeUnits) {
            return UnitsHelper.UnitType.elevation.getLocalizedValueWithUnits(lastAltitude);
        } else {
            return UnitsHelper.UnitType.elevation.getLocalizedValueFromMeters(lastAltitude);
        }
    }

    public RealmList<WayPointDb> getWaypoints() {
        return realmGet$waypoints();
    }

    public void setWaypoints(RealmList<WayPointDb> waypoints) {
        realmSet$waypoints(waypoints);
    }

    @Deprecated
    public RealmList<Long> getWaypointIdsToDelete() {
        return realmGet$waypointIdsToDelete();
    }

    @Deprecated
    public void setWaypointIdsToDelete(RealmList<Long> waypointIdsToDelete) {
        realmSet$waypointIdsToDelete(waypointIdsToDelete);
    }

    public RealmList<FollowedTrail> getFollowedTrails() {
        return realmGet$followedTrails();
    }

    public void setFollowedTrails(RealmList<FollowedTrail> followedTrails) {
        this.realmSet$followedTrails(followedTrails);
    }

    public String getGeometry() {
        return realmGet$geometry();
    }

    public void setGeometry(String geometry) {
        this.realmSet$geometry(geometry);
    }

    @Override
    public RealmList<PhotoDb> getPhotos() {
        return realmGet$photos();
    }

    @Override
    public void setPhotos(RealmList<PhotoDb> photos) {
        this.realmSet$photos(photos);
    }

    @Override
    @Deprecated
    public RealmList<Long> getPhotoIdsToDelete() {
        return realmGet$photoIdsToDelete();
    }

    @Override
    @Deprecated
    public void setPhotoIdsToDelete(RealmList<Long> photoIdsToDelete) {
        realmSet$photoIdsToDelete(photoIdsToDelete);
    }

    public long getTotalTime() {
        return realmGet$totalTime();
    }

    public void setTotalTime(long totalTime) {
        this.realmSet$totalTime(totalTime);
    }

    public String getTotalTimeString() {
        long timeMillis = getTotalTime();
        // Whole hours come from the total milliseconds and the minutes from
        // AndroidUtils.getMinutesPart. For example, 5,400,000 ms gives 1 hour. The format uses the
        // default locale.
        return String.format("%d h %d min", (int) TimeUnit.MILLISECONDS.toHours(timeMillis),
                AndroidUtils.getMinutesPart(timeMillis));
    }

    public Long getMovingTime() {
        return realmGet$movingTime();
    }

    public void setMovingTime(Long movingTime) {
        realmSet$movingTime(movingTime);
    }

    public String getMovingTimeString() {
        String movingTimeString = "";
        // A null moving time gives an empty string rather than "0 h 0 min".
        if (getMovingTime() != null) {
            long timeMillis = getMovingTime();
            movingTimeString = String.format("%d h %d min",
                    (int) TimeUnit.MILLISECONDS.toHours(timeMillis),
                    AndroidUtils.getMinutesPart(timeMillis));
        }
        return movingTimeString;
    }

    public WlLocationDb getStartCoordinate() {
        return realmGet$startCoordinate();
    }

    public void setStartCoordinate(WlLocationDb startLocation) {
        this.realmSet$startCoordinate(startLocation);
    }

    public Integer getCommentCount() {
        return realmGet$commentCount();
    }

    public void setCommentCount(Integer commentCount) {
        realmSet$commentCount(commentCount);
    }

    public Integer getReviewCount() {
        return realmGet$reviewCount();
    }

    public void setReviewCount(Integer reviewCount) {
        realmSet$reviewCount(reviewCount);
    }

    public Integer getThumbsUpCount() {
        return realmGet$thumbsUpCount();
    }

    public void setThumbsUpCount(Integer thumbsUpCount) {
        realmSet$thumbsUpCount(thumbsUpCount);
    }

    public boolean isFavorite() {
        return realmGet$favorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    public Integer getFavoriteCount() {
        return realmGet$favoriteCount();
    }

    public void setFavoriteCount(Integer favoriteCount) {
        realmSet$favoriteCount(favoriteCount);
    }

    public String getPreviewEncodedPolyline() {
        return realmGet$previewEncodedPolyline();
    }

    public void setPreviewEncodedPolyline(String previewEncodedPolyline) {
        realmSet$previewEncodedPolyline(previewEncodedPolyline);
    }

    public UserDb getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(UserDb user) {
        realmSet$author(user);
    }

    public boolean isPrivateTrail() {
        return realmGet$privateTrail();
    }

    public void setPrivateTrail(boolean privateTrail) {
        realmSet$privateTrail(privateTrail);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public Long getOwnDataLastEdition() {
        return realmGet$ownDataLastEdition();
    }

    @Override
    public void setOwnDataLastEdition(Long ownDataLastEdition) {
        realmSet$ownDataLastEdition(ownDataLastEdition);
    }

    public boolean isPartialyImportedLegacy() {
        return realmGet$partialyImportedLegacy();
    }

    public void setPartialyImportedLegacy(boolean partialyImportedLegacy) {
        realmSet$partialyImportedLegacy(partialyImportedLegacy);
    }

    public int getTrailRank() {
        return realmGet$trailRank();
    }

    public void setTrailRank(int trailRank) {
        realmSet$trailRank(trailRank);
    }

    @Deprecated
    public long getUploadErrorContactTime() {
        return realmGet$uploadErrorContactTime();
    }

    @Deprecated
    public void setUploadErrorContactTime(long uploadErrorContactTime) {
        realmSet$uploadErrorContactTime(uploadErrorContactTime);
    }

    @Deprecated
    public int getUploadErrorDuplicatedId() {
        return realmGet$uploadErrorDuplicatedId();
    }

    @Deprecated
    public void setUploadErrorDuplicatedId(int uploadErrorDuplicatedId) {
        realmSet$uploadErrorDuplicatedId(uploadErrorDuplicatedId);
    }

    @Deprecated
    public String getUploadErrorMessage() {
        return realmGet$uploadErrorMessage();
    }

    @Deprecated
    public void setUploadErrorMessage(String uploadErrorMessage) {
        realmSet$uploadErrorMessage(uploadErrorMessage);
    }

    @Deprecated
    public int getUploadErrors() {
        return realmGet$uploadErrors();
    }

    @Deprecated
    public void setUploadErrors(int uploadErrors) {
        realmSet$uploadErrors(uploadErrors);
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public void setDescription(String description) {
        realmSet$description(description);
    }

    @Override
    public String getDescriptionTranslated() {
        return realmGet$descriptionTranslated();
    }

    public void setDescriptionTranslated(String description) {
        realmSet$descriptionTranslated(description);
    }

    @Override
    public List<PhotoDb> getAllPictures() {
        return TrailPhotoUtils.listPhotos(this);
    }

    @Override
    public WlLocationDb getMainLocation() {
        return getStartCoordinate();
    }

    @Override
    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getWlLink() {
        return getWlLink(false);
    }

    public String getWlLink(boolean print) {
        // No link is built for a trail without a positive id.
        if (getId() <= 0) return null;
        // The printable variant needs a logged-in user. It builds a QR shortlink from the trail id
        // and user id, both cast to int, with the default locale.
        if (print) {
            if (UserSession.isLoggedIn()) {
                return ShortlinkSharedUtils.generateTrailShortlinkForPrintableQR((int) getId(), Locale.getDefault(), ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_ANDROID, (int) UserSession.getUserId());
            } else {
                return null;
            }
        } else {
            // Otherwise the stored url is preferred, and a view URL on the server base with the id
            // is built when url is empty.
            if (!TextUtils.isEmpty(getUrl())) {
                return getUrl();
            } else {
                return ServerUrls.getBaseUrl() + "/veldanix/view.do?id=" + getId();
            }
        }
    }

    /**
     * Fraction of uploaded elements, counting the trail as one element beside its photos. With 3
     * photos, 2 of them with positive ids, and an uploaded trail with no pending own edits, the
     * result is (1 + 2) / 4 = 0.75.
     */
    public float uploadedCompletedFactor() {
        ArrayList<PhotoDb> photos = (ArrayList<PhotoDb>) TrailPhotoUtils.listPhotos(this);
        // the trail itself counts as one element besides its photos
        float totalElements = photos.size() + 1;
        float uploadedElements = 0;
        // The trail itself counts as uploaded only with a positive id and no recorded own edit
        // time.
        if (realmGet$ownDataLastEdition() == null && getId() > 0) {
            uploadedElements = 1;
        }

        for (PhotoDb photo : photos) {
            if (photo.getId() > 0) uploadedElements++;
        }

        return uploadedElements / totalElements;
    }

    public boolean isUploaded() {
        return realmGet$id() > 0;
    }

    /**
     * Needs at least 50 of distance and 5 points. Since this may decode geometry, a trail without
     * decodable geometry is never long enough.
     */
    public boolean isLongEnough() {
        return (getDistance() >= 50 && lazyCoordinates() != null && lazyCoordinates().size() >= 5);
    }

    /**
     * True only for a positive moving time; null or 0 means the trail was not recorded in the app.
     */
    public boolean isRecordedInApp() {
        if (realmGet$movingTime() == null || realmGet$movingTime() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Equality uses only the exact class and the id, so two trails with the same id, including two
     * with id 0, compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrailDb trailDb = (TrailDb) o;

        return getId() == trailDb.getId();

    }

    /**
     * Folds the 64-bit id into an int by xoring its high and low halves, which matches equals.
     */
    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32));
    }

    public boolean flagDetail;

    public boolean isFlagDetail() {
        return realmGet$flagDetail();
    }

    public void setFlagDetail(boolean flagDetail) {
        realmSet$flagDetail(flagDetail);
    }

    /**
     * Fills coordinates on first use, from the cache when it holds this uuid, otherwise by
     * decoding geometry. Later calls return the stored list without decoding again.
     */
    public ArrayList<WlLocation> lazyCoordinates() {
        if (getCoordinates() == null) {
            if (CoordinatesCache.getInstance().uuids.contains(getUuid())) {
                setCoordinates((ArrayList<WlLocation>) CoordinatesCache.getInstance().coordinatesByUuid.get(getUuid()));
            } else {
                String geometry = getGeometry();
                // Missing or empty geometry gives null rather than an empty list.
                if (geometry == null || geometry.length() == 0) return null;
                // This one fixed encoded value is treated like an empty geometry and also gives
                // null.
                if (geometry.equals("whgH\n")) return null;
                GeometryCollector geometryCollector = new GeometryCollector();
                TWKBReader twkbReader = new TWKBReader();
                try {
                    AndroidUtils.logDebug("lastGeometryToParse", getId() + ": " + geometry);
                    byte[] geometryBytes = Base64.decode(geometry, 0);
                    // The Base64-decoded bytes are read as TWKB into the collector. The result is
                    // stored through setCoordinates so the cache receives it too.
                    twkbReader.read(geometryBytes, geometryCollector);
                    setCoordinates(geometryCollector.coordinates);
                } catch (Exception e) {
                    e.getMessage();
                    // A decode failure is reported and leaves coordinates null, so the method
                    // returns null.
                    AndroidUtils.reportException(e, true);
                }
            }
        }
        return getCoordinates();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only a marker and the id are written: 1 followed by the id for a valid object, and -1
        // alone for an invalid one. All other fields stay at their defaults on the receiving side.
        if (this.isValid()) {
            dest.writeInt(1);
            dest.writeLong(this.getId());
        } else {
            dest.writeInt(-1);
        }
    }

    /**
     * Reads the marker written by writeToParcel. A marker of 1 is followed by the id, and anything
     * else gives Long.MIN_VALUE so the receiver can tell the source was invalid.
     */
    public TrailDb(Parcel in) {
        this.realmSet$id(0);
        this.realmSet$difficulty(2);
        this.realmSet$altimeterBaro(false);
        int tmpId = in.readInt();

        if (tmpId == 1) {

            this.realmSet$id(in.readLong());

        } else {
            this.realmSet$id(Long.MIN_VALUE);
        }
    }

    /**
     * Rebuilds trails through the Parcel constructor, so unparceled instances are unmanaged
     * objects carrying only an id.
     */
    public static final Parcelable.Creator<TrailDb> CREATOR = new Parcelable.Creator<TrailDb>() {
        @Override
        public TrailDb createFromParcel(Parcel source) {
            return new TrailDb(source);
        }

        @Override
        public TrailDb[] newArray(int size) {
            return new TrailDb[size];
        }
    };
}
