/*
 * Stores one trail as a Realm object: shared fields, link lists to photos, waypoints, mates and
 * followed trails, and the recorded track. The track lives in two forms: a transient list of
 * WlLocation points, and a Base64 TWKB string in geometry that is persisted. When recording,
 * addLocationFromGps feeds addLocation, which appends the point and keeps several values current:
 * start coordinate, date, geometry (a full rewrite or one delta), distance, min/max altitude and
 * elevation totals. On reads, lazyCoordinates rebuilds the point list from CoordinatesCache, keyed
 * by uuid, or by decoding geometry. The text getters format the stored numbers, and Parcelable
 * carries only the id.
 */
package com.veldanix.wikilocandroid.dataprovider.dbmodel;

import android.arch.lifecycle.B;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.codec.twkb.TWKBReader;
import com.veldanix.dtomobile.codec.twkb.TWKBWriter;
import com.veldanix.dtomobile.utils.ShortlinkSharedUtils;
import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.dataprovider.DataProvider;
import com.veldanix.wikilocandroid.locationAndRecording.LocationRecorder;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.GeoUtils;
import com.veldanix.wikilocandroid.utils.TrailCoordinatesSink;
import com.veldanix.wikilocandroid.utils.TrailTwkbSource;
import com.veldanix.wikilocandroid.utils.cache.CoordinatesCache;
import com.veldanix.wikilocandroid.utils.photos.PhotoWayPointMapper;
import com.veldanix.wikilocandroid.viewmodel.AltitudeAccumulator;
import com.veldanix.wikilocandroid.viewmodel.Units;
import com.veldanix.wikilocandroid.viewmodel.altitude.AltitudeSeaLevel;
import com.veldanix.wikilocandroid.viewmodel.altitude.AltitudeValues;
import com.veldanix.wikilocandroid.viewmodel.altitude.CalibrationState;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.na;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Because it extends RealmObject, isValid and isManaged come from Realm; the text getters and
 * parceling use them to handle deleted or detached objects.
 */
public class TrailDb extends RealmObject implements TrailOrWaypoint, Parcelable, na {
    /**
     * Zero marks the trail still being recorded, since addLocationFromGps only accepts id 0. A
     * positive id means it exists on the server: getWlLink needs it, and uploadedCompletedFactor
     * counts it. equals and hashCode use only this field.
     */
    protected long id = 0;

    /**
     * Key under which CoordinatesCache stores and drops the decoded point list; addLocationFromGps
     * also uses it as the log tag.
     */
    protected String uuid;

    protected RealmList<FollowedTrail> followedTrails;

    public RealmList<FollowedTrail> getFollowedTrails() {
        return followedTrails;
    }

    public void setFollowedTrails(RealmList<FollowedTrail> followedTrails) {
        this.followedTrails = followedTrails;
    }

    @Override
    public RealmList<PhotoDb> getPhotos() {
        return photos;
    }

    @Override
    public void setPhotos(RealmList<PhotoDb> photos) {
        this.photos = photos;
    }

    @Override
    public RealmList<Long> getPhotoIdsToDelete() {
        return photoIdsToDelete;
    }

    @Override
    public void setPhotoIdsToDelete(RealmList<Long> photoIdsToDelete) {
        this.photoIdsToDelete = photoIdsToDelete;
    }


    public RealmList<UserDb> getMates() {
        return mates;
    }

    public void setMates(RealmList<UserDb> mates) {
        this.mates = mates;
    }

    public RealmList<WayPointDb> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(RealmList<WayPointDb> waypoints) {
        this.waypoints = waypoints;
    }

    public Long getOwnDataLastEdition() {
        return ownDataLastEdition;
    }

    @Override
    public void setOwnDataLastEdition(Long ownDataLastEdition) {
        this.ownDataLastEdition = ownDataLastEdition;
    }

    public RealmList<Long> getWaypointIdsToDelete() {
        return waypointIdsToDelete;
    }

    public void setWaypointIdsToDelete(RealmList<Long> waypointIdsToDelete) {
        this.waypointIdsToDelete = waypointIdsToDelete;
    }

    /**
     * Photos attached directly to the trail; getAllPictures and uploadedCompletedFactor reach them
     * through PhotoWayPointMapper.
     */
    protected RealmList<PhotoDb> photos;

    private RealmList<Long> photoIdsToDelete;

    protected RealmList<UserDb> mates;

    protected RealmList<WayPointDb> waypoints;

    private RealmList<Long> waypointIdsToDelete;


    /**
     * Copy of the first recorded point, built once by addLocation when it is still null;
     * getMainLocation returns it.
     */
    protected WlLocationDb startCoordinate;
    /**
     * Meters, as the text getters pass it to meters-based formatters; addLocation grows it by each
     * positive step distance.
     */
    protected double distance;
    /**
     * Milliseconds only by way of the formatting helpers; getTotalTimeString splits it into hours
     * and minutes.
     */
    protected long totalTime;
    /**
     * Nullable; getAverageSpeedText treats it as milliseconds, and null or zero gives a speed of
     * 0.
     */
    protected Long movingTime;
    /**
     * Zero means unset; addLocation then copies the first point's timestamp into it.
     */
    protected long date;
    protected String name;
    protected String description;
    protected String descriptionTranslated;
    /**
     * Set by setClosedIfCorresponds; when true, distanceConsideringClosed adds the straight gap
     * back to the start.
     */
    protected boolean closed;
    protected int activityTypeId;
    /**
     * Defaults to 2 for new trails.
     */
    protected int difficulty = 2;
    /**
     * Climb and descent totals are kept by altitudeAccumulator once more than 15 points exist, and
     * reset to 0 at the 15th GPS point.
     */
    protected double accumulatedElevation;
    protected double accumulatedElevationDown;
    /**
     * Nullable rounded altitude extremes; the text getters show null as 0.
     */
    protected Integer maxAltitude;
    protected Integer minAltitude;
    /**
     * Set from AltitudeSeaLevel.hasBarometer when the 15th GPS point arrives.
     */
    private boolean altimeterBaro = false;
    protected Double rating;
    protected Integer reviewCount;
    protected Integer favoriteCount;
    protected Integer thumbsUpCount;
    protected boolean favorite;
    protected UserDb author;
    protected Integer commentCount;
    protected String mainPhotoUrl;
    /**
     * Transient and not stored by Realm; it is filled lazily from the cache or from geometry by
     * lazyCoordinates.
     */
    private transient ArrayList<WlLocation> coordinates;
    protected int trailRank;
    protected String nearestPlace;
    protected String liveUid;
    protected boolean flagDetail;
    protected boolean privateTrail;
    protected String url;
    /**
     * uploadedCompletedFactor counts the trail as uploaded only when this is null and id is
     * positive.
     */
    protected Long ownDataLastEdition;

    private Integer steps;

    /**
     * Base64 of the TWKB bytes for the whole track. lazyCoordinates decodes it, and addLocation
     * either rewrites it or appends one delta to it.
     */
    protected String geometry;

    /**
     * Transient writer that addLocation reuses for deltas. If it is null, as after the object is
     * reloaded, the next geometry update rewrites the full track.
     */
    private transient TWKBWriter twkbWriter;
    /**
     * Transient; created on first use from the stored elevation totals so a resumed recording
     * keeps adding to them.
     */
    private transient AltitudeAccumulator altitudeAccumulator;

    protected boolean partialyImportedLegacy;

    protected int uploadErrors;
    protected long uploadErrorContactTime;
    protected String uploadErrorMessage;
    protected int uploadErrorDuplicatedId;

    protected String previewEncodedPolyline;


    /**
     * Builds trails through the Parcel constructor, so the unparceled object holds only the id and
     * none of the other data.
     */
    public static final Creator<TrailDb> CREATOR = new Creator<TrailDb>() {
        @Override
        public TrailDb createFromParcel(Parcel in) {
            return new TrailDb(in);
        }

        @Override
        public TrailDb[] newArray(int size) {
            return new TrailDb[size];
        }
    };

    public TrailDb() {
    }

    public WlLocationDb getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(WlLocationDb startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    @Override
    public WlLocationDb getMainLocation() {
        return getStartCoordinate();
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * A closed trail gets the straight-line distance from its first to its last point added to the
     * recorded distance. For example, 4200 plus a 120 gap gives 4320. When closed, it relies on
     * lazyCoordinates returning at least one point.
     */
    public double distanceConsideringClosed ( ) {
        if ( isClosed() ) {
            double d = getDistance();
            WlLocation l1 = lazyCoordinates().get(0);
            WlLocation ln = getLastLocation();
            d += GeoUtils.distance(l1,ln);
            return d;
        }
        else
        {
            return getDistance();
        }

    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public Long getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(Long movingTime) {
        this.movingTime = movingTime;
    }

    private String tag ( ) {
        return TrailDb.class.getSimpleName();
    }

    /**
     * Afegeix un element a {@link #coordinates} i actualitza la {@link #geometry}
     *
     *
     * @param realm si el trail és gestionat per realm (s'usa manage també en els objectes que calgui)
     * @param updateGeometry especifica si es vol actualitzar la geometria en el delat d'aquesta ubicació
     */
    public void addLocation(Realm realm, WlLocation l, boolean updateGeometry) {
        // Passes alignValue false, so points added this way never have their altitude clamped.
        addLocation(realm,l,updateGeometry,false);
    }

    /**
     * Used only for the live recording, which has no id yet. The 15th point acts as a calibration
     * moment: the altitude of every point so far is replaced by that point's altitude, the
     * geometry is rebuilt, and the altitude statistics start again from there.
     */
    public void addLocationFromGps(Realm realm, WlLocation l) {
        if (getId() != 0) {
            throw new RuntimeException("addLocationFromGps is only possible for current recording trail");
        }

        // Read before addLocation, because alignment may change l's altitude; this keeps the
        // unclamped reading.
        double altitudeChecked = l.getAltitude();

        addLocation(realm,l,true,true);

        // This list already contains l, so count 15 means l is the 15th point.
        ArrayList<WlLocation> ll = lazyCoordinates();
        int count = ll.size();

        if (count == 15) {
            AltitudeSeaLevel asl = AltitudeSeaLevel.getSingleton();
            setAltimeterBaro(asl.hasBarometer());

            // update already created location to match calibrated altitude
            for (WlLocation ml : ll) {
                // Flattens the first points to the calibrated altitude so earlier uncalibrated
                // readings do not count as climb or descent.
                ml.setAltitude(altitudeChecked);
            }
            if (twkbWriter == null) {
                // A new writer is assigned because the old one's state matches the geometry that
                // is about to be replaced.
                twkbWriter = new TWKBWriter();
            }
            // A full rewrite is needed because the altitudes already written as deltas were just
            // changed in the list.
            setGeometry(Base64.encodeToString(twkbWriter.write(new TrailTwkbSource(this)), Base64.DEFAULT));
            // Sets the baseline for addLocation's statistics block, which starts only from the
            // 16th point.
            setAccumulatedElevation(0);
            setAccumulatedElevationDown(0);
            setMaxAltitude((int)Math.round(altitudeChecked));
            setMinAltitude((int)Math.round(altitudeChecked));
        }

        // The && binds first. Debug builds log each of the first 49 points; otherwise every 25th
        // point below 500 logs, and every 100th point logs. For example, 75 and 700 log, 610 does
        // not.
        if (AltitudeSeaLevel.debug && count < 50 || count < 500 && count % 25 == 0 || count % 100 == 0) {
            AltitudeValues values = AltitudeSeaLevel.getSingleton().getAltitudeValues();
            CalibrationState state = AltitudeSeaLevel.getSingleton().getCalibrationState();
            String str =
                    count + "-" + B.a(altitudeChecked, 2) + '\n' +
                    "DEM state: " + state.calibrationAltitudeProviderDEM.getStatus() + "-D " + state.calibrationAltitudeProviderDEM.getDelta() + '\n' +
                    "NMEA state: " + state.calibrationAltitudeProviderNMEA.getStatus() + "-D " + state.calibrationAltitudeProviderNMEA.getDelta() + '\n' +
                    "  bar: " + B.a(state.altitudeProviderBaro.getRawAltitude(), 2) + "-> " + B.a(state.altitudeProviderBaro.getCalibratedAltitude(), 2) + (!state.calibrated ? " (not cal)" : "") + " - delta: " + values.baroDelta + '\n' +
                    "  gps: " + B.a(state.altitudeProviderGPS.getRawAltitude(), 2) + "-> " + B.a(state.altitudeProviderGPS.getCalibratedAltitude(), 2) + " " + state.altitudeProviderGPS.getStatus() + " - delta: " + values.gpsDelta + '\n';
            AndroidUtils.log(getUuid(), str);
        }
    }

    /**
     * Afegeix un element a {@link #coordinates} i actualitza la {@link #geometry}
     *  @param realm si el trail és gestionat per realm (s'usa manage també en els objectes que calgui)
     * @param updateGeometry especifica si es vol actualitzar la geometria en el delat d'aquesta ubicació
     * @param alignValue forçar l'altitud al valor appropiat
     */
    public void addLocation(Realm realm, WlLocation l, boolean updateGeometry, boolean alignValue) {
        // A null point is ignored with no side effects.
        if (l == null) return;

        double d = 0;
        // This is fetched before the append, so it is the previous point; its distance and deltas
        // describe the step to l.
        WlLocation lastLocation = getLastLocation();
        if (lastLocation != null) {
            d = GeoUtils.distance(l,lastLocation );

            if (alignValue) {
            //cancel unstability when ascending / descending too much
                ArrayList<WlLocation> ll = lazyCoordinates();
                // Clamping applies only once 15 points exist before l, only when the position
                // changed, and only while the recorder is recording.
                if (ll != null && ll.size() >= 15 && d > 0 && LocationRecorder.getInstance().getState() == LocationRecorder.RecorderState.recording) {
                    double lastAltitude = lastLocation.getAltitude();
                    // This is the altitude change for the step, not a speed per time.
                    double speed = l.getAltitude() - lastAltitude;
                    // Let's consider 3.5 meters or 3 times the distance we go as the maximum we can go
                    double expected = Math.max(d * 3D, 3.5D);
                    if (Math.abs(speed) > expected) {
                        // For example, with d = 2, the limit is 6. A jump from 100 to 110 becomes
                        // 106. With d = 0.5, the limit is 3.5. l is changed before it is appended
                        // or encoded, so the list, geometry and statistics all see the clamped
                        // value.
                        l.setAltitude(lastAltitude + (speed > 0 ? expected : -1D * expected));
                    }
                }
            }
        }

        if (getCoordinates() == null) {
            // This goes through setCoordinates, so a valid trail registers the new list in
            // CoordinatesCache.
            setCoordinates(new ArrayList<WlLocation>());
        }
        getCoordinates().add(l);
        WlLocation first = getCoordinates().get(0);

        if (getStartCoordinate() == null) {

            WlLocationDb firstLocationDb;
            // A managed trail can only link to a managed child, so the copy is made through realm,
            // which must then be non-null. Unmanaged trails get a plain instance.
            if (isManaged()) {
                firstLocationDb = realm.createObject(WlLocationDb.class);
            } else {
                firstLocationDb = new WlLocationDb();
            }
            WlLocationDb.setValuesFrom(firstLocationDb, first);
            setStartCoordinate(firstLocationDb);
        }
        if (getDate() == 0) {
            setDate(first.getTimeStamp());
        }

        if (updateGeometry) {
            // The full write already includes l, since it was appended above. It runs when there
            // is no writer yet or no geometry to extend.
            if (twkbWriter == null || TextUtils.isEmpty(getGeometry())) {
                twkbWriter = new TWKBWriter();
                setGeometry(Base64.encodeToString(twkbWriter.write(new TrailTwkbSource(this)), Base64.DEFAULT));
            } else if (lastLocation != null){
                try {
                    // Decodes the stored bytes, appends the lat/lon/altitude/time differences from
                    // the previous point, and re-encodes. This relies on twkbWriter matching the
                    // stored geometry.
                    setGeometry(Base64.encodeToString(twkbWriter.addDelta(Base64.decode(getGeometry(), Base64.DEFAULT),
                            l.getLatitude() - lastLocation.getLatitude(),
                            l.getLongitude() - lastLocation.getLongitude(),
                            l.getAltitude() - lastLocation.getAltitude(),
                            l.getTimeStamp() - lastLocation.getTimeStamp()), Base64.DEFAULT));
                } catch (Exception e) {
                    // do not interrupt if error
                    AndroidUtils.reportException(e, false);
                    // On failure, geometry stays as it was while l remains in the point list, so
                    // the two can differ in length.
                    e.printStackTrace();
                }
            } else {
                // This case is a stored geometry and live writer with no previous point; it is
                // only reported, and geometry is left unchanged.
                AndroidUtils.setDebugValue("recorded geometry", getGeometry());
                AndroidUtils.reportException(new RuntimeException("geometry not empty but no last location known"), false);
            }
        }

        // Zero steps, including the very first point, leave distance untouched.
        if (d > 0) {
            setDistance(getDistance() + d);
        }

        if (d > 500) {
            // A single step over 500 is reported, but it still counts toward the distance.
            AndroidUtils.reportException(new RuntimeException("Straight line of " + d), false);
        }

        // Strictly more than 15, so statistics begin with the 16th point, after the calibration in
        // addLocationFromGps.
        if (coordinates.size() > 15 ) {
            if (getMaxAltitude() == null || l.getAltitude() > getMaxAltitude()) {
                // Stored rounded to the nearest integer, so 812.6 is saved as 813.
                setMaxAltitude((int) Math.round(l.getAltitude()));
            }
            if (getMinAltitude() == null || l.getAltitude() < getMinAltitude()) {
                setMinAltitude((int) Math.round(l.getAltitude()));
            }

            if (altitudeAccumulator == null) {
                altitudeAccumulator = new AltitudeAccumulator();
                // The activity type is passed in so the accumulator can apply its own rules for
                // that type.
                altitudeAccumulator.setActivityTypeId(realmGet$activityTypeId());
                altitudeAccumulator.setElevationUp(getAccumulatedElevation());
                altitudeAccumulator.setElevationDown(getAccumulatedElevationDown());
            }

            // The totals are copied back only when add reports true.
            if (altitudeAccumulator.add(l.getAltitude())) {
                setAccumulatedElevation(altitudeAccumulator.getElevationUp());
                setAccumulatedElevationDown(altitudeAccumulator.getElevationDown());
            }

        }

    }

    public String getDistanceText () {
        return getDistanceText(true);
    }

    public String getDistanceText (boolean withUnits) {
        // A deleted or detached Realm object returns an empty string instead of being read.
        if (isValid()) {
            // The activity type decides whether distance is shown in nautical units.
            Units.UnitType unitType = Units.UnitType.getNauticalTypeIfCorresponds(Units.UnitType.distance, getActivityTypeId());
            if (withUnits) {
                return unitType.getLocalizedValueWithUnits(getDistance());
            }
            return unitType.getLocalizedValueFromMeters(getDistance());
        } else {
            return "";
        }
    }

    public String getAccumulatedText () {
        return getAccumulatedText(true);
    }

    public String getAccumulatedText(boolean withUnits) {
        if (isValid()) {
            if (withUnits) {
                return Units.UnitType.elevation.getLocalizedValueWithUnits(getAccumulatedElevation());
            } else {
                return Units.UnitType.elevation.getLocalizedValueFromMeters(getAccumulatedElevation());
            }
        } else {
            return "";
        }
    }

    public String getAccumulatedDownText () {
        return getAccumulatedDownText(true);
    }

    public String getAccumulatedDownText(boolean withUnits) {
        if (withUnits) {
            return Units.UnitType.elevation.getLocalizedValueWithUnits(getAccumulatedElevationDown());
        } else {
            return Units.UnitType.elevation.getLocalizedValueFromMeters(getAccumulatedElevationDown());
        }

    }
    public String getTotalTimeString () {
        // Hours and minutes come from AndroidUtils; the pattern is fixed and not localized.
        return String.format("%d h %d min", AndroidUtils.getHours(getTotalTime()), AndroidUtils.getMinutes(getTotalTime()));
    }

    public String getMovingTimeString () {
        if (getMovingTime() == null) {
            return "";
        }
        return String.format("%d h %d min", AndroidUtils.getHours(getMovingTime()), AndroidUtils.getMinutes(getMovingTime()));
    }

    /**
     * Speed is computed in meters per hour. For example, 10000 m over 7,200,000 ms gives
     * 36,000,000 / 7200 = 5000, which the unit type then converts.
     */
    public String getAverageSpeedText(boolean withUnits) {
        Units.UnitType unitType = Units.UnitType.getNauticalTypeIfCorresponds(Units.UnitType.speed, getActivityTypeId());
        double valueInMetersHour = 0D;
        if (getMovingTime() != null && getMovingTime() != 0) {
            double d = getDistance() * 3600.0; //get meters in one hour
            long ms = getMovingTime();
            // The moving time is converted to fractional seconds by the double division before the
            // final division.
            valueInMetersHour = d / (ms / 1000.0); //divide per the moving time
        }
        if (withUnits) {
            return unitType.getLocalizedValueWithUnits(valueInMetersHour);
        }
        return unitType.getLocalizedValueFromMeters(valueInMetersHour);
    }

    public Integer getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(Integer maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    /**
     * A missing maximum is shown as 0 instead of being left blank.
     */
    public String getMaxAltitudeText(boolean withUnits) {
        Integer max = getMaxAltitude();
        if (max == null) {
            max = 0;
        }
        if (withUnits) {
            return Units.UnitType.elevation.getLocalizedValueWithUnits(max);
        } else {
            return Units.UnitType.elevation.getLocalizedValueFromMeters(max);
        }
    }

    public Integer getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(Integer minAltitude) {
        this.minAltitude = minAltitude;
    }

    public String getMinAltitudeText(boolean withUnits) {
        Integer min = getMinAltitude();
        if (min == null) {
            min = 0;
        }
        if (withUnits) {
            return Units.UnitType.elevation.getLocalizedValueWithUnits(min);
        } else {
            return Units.UnitType.elevation.getLocalizedValueFromMeters(min);
        }
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public UserDb getAuthor() {
        return author;
    }

    public void setAuthor(UserDb author) {
        this.author = author;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the list as is, with no lazy loading; use lazyCoordinates when the points may not be
     * loaded yet.
     */
    public ArrayList<WlLocation> getCoordinates() {
        return coordinates;
    }

    /**
     * No es crida realm.copy així que no s'emmagatzemen a la BBDD. Si l'objecte és vàlid,
     * s'actualitza el caché de memòria.
     */
    public void setCoordinates(ArrayList<WlLocation> coordinates) {
        this.coordinates = coordinates;
        if (isValid()) {
            if (coordinates != null) {
                CoordinatesCache.getInstance().put(this, coordinates);
            } else {
                // Clearing the list also drops the cached copy for this uuid, so later lazy loads
                // decode geometry again.
                CoordinatesCache.getInstance().remove(getUuid());
            }
        }
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescriptionTranslated() {
        return descriptionTranslated;
    }

    public void setDescriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public double getAccumulatedElevation() {
        return accumulatedElevation;
    }

    public double getAccumulatedElevationDown() {
        return accumulatedElevationDown;
    }

    /**
     * Reads in the same order writeToParcel writes. A flag other than 1 sets the id to
     * Long.MIN_VALUE, which marks an object that was invalid when it was parceled.
     */
    protected TrailDb(Parcel in) {
        super();
        if (in.readInt() == 1) {
            setId(in.readLong());
        } else {
            setId(Long.MIN_VALUE);
        }
    }

    public void fillAccumulatorValues() {
    }

    /**
     * Only the id crosses the parcel; the receiver has to load the rest again by id. An invalid
     * object writes just the flag -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(isValid()) {
            dest.writeInt(1);
            dest.writeLong(getId());
        } else {
            dest.writeInt(-1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public boolean isAltimeterBaro() {
        return altimeterBaro;
    }

    public void setAltimeterBaro(boolean altimeterBaro) {
        this.altimeterBaro = altimeterBaro;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Identity is the id alone, so two trails that both still have id 0 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrailDb trailDb = (TrailDb) o;

        return getId() == trailDb.getId();

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its halves, which is consistent with equals.
        return (int) (getId() ^ (getId() >>> 32));
    }

    public Integer getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public Integer getThumbsUpCount() {
        return thumbsUpCount;
    }

    public void setThumbsUpCount(Integer thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    public String getMainPhotoUrl() {
        return mainPhotoUrl;
    }

    @Override
    public void setMainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    public int getTrailRank() {
        return trailRank;
    }

    public void setTrailRank(int trailRank) {
        this.trailRank = trailRank;
    }

    public String getNearestPlace() {
        return nearestPlace;
    }

    public void setNearestPlace(String nearestPlace) {
        this.nearestPlace = nearestPlace;
    }

    public String getLiveUid() {
        return liveUid;
    }

    public void setLiveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public boolean isFlagDetail() {
        return flagDetail;
    }

    public void setFlagDetail(boolean flagDetail) {
        this.flagDetail = flagDetail;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    /**
     * Needs at least 50 of distance and at least 5 points. For example, 60 over 4 points gives
     * false.
     */
    public boolean isLongEnought() {
        if (getDistance() >= 50 && lazyCoordinates() != null && lazyCoordinates().size() >= 5) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPrivateTrail() {
        return privateTrail;
    }

    public void setPrivateTrail(boolean privateTrail) {
        this.privateTrail = privateTrail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWlLink() {
        return getWlLink(false);
    }

    /**
     * Trails without a positive id get no link. A QR link needs a logged-in user, and both ids are
     * cast to int. Otherwise the stored url is used, or a default path is built from the base URL
     * and the id.
     */
    public String getWlLink(boolean forQr) {

        if (getId() <= 0)
            return null;

        String urlValue = null;
        if (forQr) {
            if (DataProvider.hasLoggedUser()) {
                int theId = (int)getId();
                return ShortlinkSharedUtils.generateTrailShortlinkForPrintableQR(theId,
                        Locale.getDefault(),
                        ShortlinkSharedUtils.HashGoogleAnalyticsCampaign.QR_ANDROID,
                        (int)DataProvider.getLoggedUserId());
            } else {
                return null;
            }
        } else {
            if (!TextUtils.isEmpty(getUrl())) {
                urlValue = getUrl();
            } else {
                urlValue = ServerUrls.getBaseUrl()+"/veldanix/view.do?id=" + getId();
            }
        }
        return urlValue;
    }

    @Override
    public int getType() {
        // The shared type code is the activity type id.
        return getActivityTypeId();
    }

    @Override
    public void setType(int type) {
        setActivityTypeId(type);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public boolean isPartialyImportedLegacy() {
        return partialyImportedLegacy;
    }

    public void setPartialyImportedLegacy(boolean partialyImportedLegacy) {
        this.partialyImportedLegacy = partialyImportedLegacy;
    }

    public int getUploadErrors() {
        return uploadErrors;
    }

    public void setUploadErrors(int uploadErrors) {
        this.uploadErrors = uploadErrors;
    }

    public long getUploadErrorContactTime() {
        return uploadErrorContactTime;
    }

    public void setUploadErrorContactTime(long uploadErrorContactTime) {
        this.uploadErrorContactTime = uploadErrorContactTime;
    }

    public String getUploadErrorMessage() {
        return uploadErrorMessage;
    }

    public void setUploadErrorMessage(String uploadErrorMessage) {
        this.uploadErrorMessage = uploadErrorMessage;
    }

    public int getUploadErrorDuplicatedId() {
        return uploadErrorDuplicatedId;
    }

    public void setUploadErrorDuplicatedId(int uploadErrorDuplicatedId) {
        this.uploadErrorDuplicatedId = uploadErrorDuplicatedId;
    }

    public String getLastAltitudeText(boolean withUnits) {
        // Shows "-" when no points can be loaded.
        if (lazyCoordinates() == null || lazyCoordinates().isEmpty()) {
            return "-";
        }
        WlLocation last = lazyCoordinates().get(lazyCoordinates().size()-1);
        double lastAltitude = 0D;
        if (last != null) {
            lastAltitude = last.getAltitude();
        }
        if (withUnits) {
            return Units.UnitType.elevation.getLocalizedValueWithUnits(lastAltitude);
        }
        return Units.UnitType.elevation.getLocalizedValueFromMeters(lastAltitude);
    }

    /**
     * Loads the points lazily if needed; returns null when there are none.
     */
    public WlLocation getLastLocation() {
        ArrayList<WlLocation> coordinates = lazyCoordinates();
        if (coordinates == null || coordinates.isEmpty())
            return null;
        return coordinates.get(coordinates.size()-1);
    }

    /**
     * Retorna les coordenades. Si encara no hi són, surten del caché o es recalculen a partir
     * de la geometria emmagatzemada.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<WlLocation> lazyCoordinates() {
        if (getCoordinates() == null) {
            if (CoordinatesCache.getInstance().contains(getUuid())) {
                setCoordinates((ArrayList<WlLocation>) CoordinatesCache.getInstance().get(getUuid()));
            } else {
                System.out.println("Tornant a crear les coordenades a partir de l'string: ");
                String geometryString = getGeometry();
                if (geometryString == null || geometryString.length() == 0 || geometryString.equals("whgH\n")) {
                    return null;
                }

                final TrailCoordinatesSink sink = new TrailCoordinatesSink();

                TWKBReader reader = new TWKBReader();
                try {
                    // Recorded before parsing, so a crash inside the reader leaves the geometry
                    // being parsed in the debug data.
                    AndroidUtils.setDebugValue("lastGeometryToParse", getId() + ": " + geometryString);

                    reader.read(Base64.decode(geometryString, Base64.DEFAULT), sink);
                    sink.applyTo(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Decode errors are reported and not thrown; the result is whatever the list
                    // holds then, possibly null, and a later call tries again.
                    AndroidUtils.reportException(e, false);
                }

            }
        }
        return getCoordinates();
    }

    @Override
    public boolean needMainPhotoUrl() {
        // Only null counts as missing; an empty string counts as present.
        return (getMainPhotoUrl() == null);
    }

    @Override
    public List<PhotoDb> getAllPictures() {
        return PhotoWayPointMapper.getAllPictures(this);
    }

    @Override
    public List<PhotoDb> getAllPicturesChronological() {
        return PhotoWayPointMapper.getAllPicturesChronological(this);
    }

    /**
     * Returns uploaded parts out of the trail plus its photos. For example, an uploaded trail with
     * 3 photos, 1 of them uploaded, gives 2/4 = 0.5. A trail not uploaded with no photos gives 0/1
     * = 0.
     */
    public float uploadedCompletedFactor() {
        List<PhotoDb> pics = PhotoWayPointMapper.getAllPictures(this);

        int count = 1 + pics.size();
        float found = realmGet$ownDataLastEdition() == null && getId() > 0 ?1:0;//trail uploaded?
        for (PhotoDb pic : pics ) {
            if(pic.getId() > 0) {
                found++;
            }
        }

        return found / (float)count;
    }

    public String getPreviewEncodedPolyline() {
        return previewEncodedPolyline;
    }

    public void setPreviewEncodedPolyline(String previewEncodedPolyline) {
        this.previewEncodedPolyline = previewEncodedPolyline;
    }

    public void setAccumulatedElevation(double accumulatedElevation) {
        this.accumulatedElevation = accumulatedElevation;
    }

    public void setAccumulatedElevationDown(double accumulatedElevationDown) {
        this.accumulatedElevationDown = accumulatedElevationDown;
    }

    public void setClosedIfCorresponds() {
        // Closed means longer than 500 with its ends less than 250 apart; for example, 3000 with a
        // 100 gap is closed. The points are read only when the distance test passes, and then at
        // least one point must load.
        if (getDistance() > 500 &&
                GeoUtils.distance(lazyCoordinates().get(0),lazyCoordinates().get(lazyCoordinates().size() - 1)) < 250) {
            setClosed(true);
        } else {
            setClosed(false);
        }
    }
    /**
     * The realmGet$/realmSet$ pairs from here on read and write the same fields directly. They
     * skip the plain setters, for example the cache update in setCoordinates.
     */
    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public RealmList realmGet$photos() {
        return photos;
    }

    @Override
    public void realmSet$photos(RealmList photos) {
        this.photos = photos;
    }

    @Override
    public RealmList realmGet$photoIdsToDelete() {
        return photoIdsToDelete;
    }

    @Override
    public void realmSet$photoIdsToDelete(RealmList photoIdsToDelete) {
        this.photoIdsToDelete = photoIdsToDelete;
    }

    @Override
    public RealmList realmGet$mates() {
        return mates;
    }

    @Override
    public void realmSet$mates(RealmList mates) {
        this.mates = mates;
    }

    @Override
    public RealmList realmGet$waypoints() {
        return waypoints;
    }

    @Override
    public void realmSet$waypoints(RealmList waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * uploadedCompletedFactor reads this accessor directly to decide whether the trail's own data
     * is uploaded.
     */
    @Override
    public Long realmGet$ownDataLastEdition() {
        return ownDataLastEdition;
    }

    @Override
    public void realmSet$ownDataLastEdition(Long ownDataLastEdition) {
        this.ownDataLastEdition = ownDataLastEdition;
    }

    @Override
    public RealmList realmGet$waypointIdsToDelete() {
        return waypointIdsToDelete;
    }

    @Override
    public void realmSet$waypointIdsToDelete(RealmList waypointIdsToDelete) {
        this.waypointIdsToDelete = waypointIdsToDelete;
    }

    @Override
    public WlLocationDb realmGet$startCoordinate() {
        return startCoordinate;
    }

    @Override
    public void realmSet$startCoordinate(WlLocationDb startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    @Override
    public double realmGet$distance() {
        return distance;
    }

    @Override
    public void realmSet$distance(double distance) {
        this.distance = distance;
    }

    @Override
    public long realmGet$totalTime() {
        return totalTime;
    }

    @Override
    public void realmSet$totalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    public Long realmGet$movingTime() {
        return movingTime;
    }

    @Override
    public void realmSet$movingTime(Long movingTime) {
        this.movingTime = movingTime;
    }

    @Override
    public long realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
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
    public String realmGet$descriptionTranslated() {
        return descriptionTranslated;
    }

    @Override
    public void realmSet$descriptionTranslated(String descriptionTranslated) {
        this.descriptionTranslated = descriptionTranslated;
    }

    @Override
    public boolean realmGet$closed() {
        return closed;
    }

    @Override
    public void realmSet$closed(boolean closed) {
        this.closed = closed;
    }

    /**
     * addLocation reads this accessor directly when setting up the altitude accumulator.
     */
    @Override
    public int realmGet$activityTypeId() {
        return activityTypeId;
    }

    @Override
    public void realmSet$activityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    @Override
    public int realmGet$difficulty() {
        return difficulty;
    }

    @Override
    public void realmSet$difficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public double realmGet$accumulatedElevation() {
        return accumulatedElevation;
    }

    @Override
    public void realmSet$accumulatedElevation(double accumulatedElevation) {
        this.accumulatedElevation = accumulatedElevation;
    }

    @Override
    public double realmGet$accumulatedElevationDown() {
        return accumulatedElevationDown;
    }

    @Override
    public void realmSet$accumulatedElevationDown(double accumulatedElevationDown) {
        this.accumulatedElevationDown = accumulatedElevationDown;
    }

    @Override
    public Integer realmGet$maxAltitude() {
        return maxAltitude;
    }

    @Override
    public void realmSet$maxAltitude(Integer maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    @Override
    public Integer realmGet$minAltitude() {
        return minAltitude;
    }

    @Override
    public void realmSet$minAltitude(Integer minAltitude) {
        this.minAltitude = minAltitude;
    }

    @Override
    public boolean realmGet$altimeterBaro() {
        return altimeterBaro;
    }

    @Override
    public void realmSet$altimeterBaro(boolean altimeterBaro) {
        this.altimeterBaro = altimeterBaro;
    }

    @Override
    public Double realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(Double rating) {
        this.rating = rating;
    }

    @Override
    public Integer realmGet$reviewCount() {
        return reviewCount;
    }

    @Override
    public void realmSet$reviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    @Override
    public Integer realmGet$favoriteCount() {
        return favoriteCount;
    }

    @Override
    public void realmSet$favoriteCount(Integer favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    @Override
    public Integer realmGet$thumbsUpCount() {
        return thumbsUpCount;
    }

    @Override
    public void realmSet$thumbsUpCount(Integer thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public UserDb realmGet$author() {
        return author;
    }

    @Override
    public void realmSet$author(UserDb author) {
        this.author = author;
    }

    @Override
    public Integer realmGet$commentCount() {
        return commentCount;
    }

    @Override
    public void realmSet$commentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public String realmGet$mainPhotoUrl() {
        return mainPhotoUrl;
    }

    @Override
    public void realmSet$mainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    @Override
    public int realmGet$trailRank() {
        return trailRank;
    }

    @Override
    public void realmSet$trailRank(int trailRank) {
        this.trailRank = trailRank;
    }

    @Override
    public String realmGet$nearestPlace() {
        return nearestPlace;
    }

    @Override
    public void realmSet$nearestPlace(String nearestPlace) {
        this.nearestPlace = nearestPlace;
    }

    @Override
    public String realmGet$liveUid() {
        return liveUid;
    }

    @Override
    public void realmSet$liveUid(String liveUid) {
        this.liveUid = liveUid;
    }

    @Override
    public boolean realmGet$flagDetail() {
        return flagDetail;
    }

    @Override
    public void realmSet$flagDetail(boolean flagDetail) {
        this.flagDetail = flagDetail;
    }

    @Override
    public boolean realmGet$privateTrail() {
        return privateTrail;
    }

    @Override
    public void realmSet$privateTrail(boolean privateTrail) {
        this.privateTrail = privateTrail;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public Integer realmGet$steps() {
        return steps;
    }

    @Override
    public void realmSet$steps(Integer steps) {
        this.steps = steps;
    }

    /**
     * Direct access to the encoded track that lazyCoordinates decodes and addLocation extends.
     */
    @Override
    public String realmGet$geometry() {
        return geometry;
    }

    @Override
    public void realmSet$geometry(String geometry) {
        this.geometry = geometry;
    }

    @Override
    public boolean realmGet$partialyImportedLegacy() {
        return partialyImportedLegacy;
    }

    @Override
    public void realmSet$partialyImportedLegacy(boolean partialyImportedLegacy) {
        this.partialyImportedLegacy = partialyImportedLegacy;
    }

    @Override
    public int realmGet$uploadErrors() {
        return uploadErrors;
    }

    @Override
    public void realmSet$uploadErrors(int uploadErrors) {
        this.uploadErrors = uploadErrors;
    }

    @Override
    public long realmGet$uploadErrorContactTime() {
        return uploadErrorContactTime;
    }

    @Override
    public void realmSet$uploadErrorContactTime(long uploadErrorContactTime) {
        this.uploadErrorContactTime = uploadErrorContactTime;
    }

    @Override
    public String realmGet$uploadErrorMessage() {
        return uploadErrorMessage;
    }

    @Override
    public void realmSet$uploadErrorMessage(String uploadErrorMessage) {
        this.uploadErrorMessage = uploadErrorMessage;
    }

    @Override
    public int realmGet$uploadErrorDuplicatedId() {
        return uploadErrorDuplicatedId;
    }

    @Override
    public void realmSet$uploadErrorDuplicatedId(int uploadErrorDuplicatedId) {
        this.uploadErrorDuplicatedId = uploadErrorDuplicatedId;
    }

    @Override
    public String realmGet$previewEncodedPolyline() {
        return previewEncodedPolyline;
    }

    @Override
    public void realmSet$previewEncodedPolyline(String previewEncodedPolyline) {
        this.previewEncodedPolyline = previewEncodedPolyline;
    }

    /**
     * Same field as getFollowedTrails, without the generic type.
     */
    @Override
    public RealmList realmGet$followedTrails() {
        return followedTrails;
    }

    @Override
    public void realmSet$followedTrails(RealmList followedTrails) {
        this.followedTrails = followedTrails;
    }
}
