/*
 * Persists search history entries and converts them back into in-memory search candidates.
 * createFromModel flattens a PlaceCandidate, QuotedTextCandidate, TrailCandidate or UserCandidate
 * into one set of columns and tags it with a type code. Several columns change meaning with that
 * code. createSearchLocationCandidate reads the code and rebuilds the matching candidate, so a
 * column written for a type on one side must be read the same way on the other. equals identifies
 * an entry by type, id and description only.
 */
package com.veldanix.wikilocandroid.data.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import com.veldanix.dtomobile.Bbox;

import geo.PlaceCandidate;
import geo.QuotedTextCandidate;
import geo.SearchLocationCandidate;
import geo.TrailCandidate;
import geo.UserCandidate;

public class SearchLocationCandidateDb extends RealmObject implements com_veldanix_wikilocandroid_data_model_SearchLocationCandidateDbRealmProxyInterface {

    /**
     * 1 : GeoName
     * 2 : FreeText
     * 3 : Trail Id
     * 4 : User Id
     * 5 : QR
     */
    private static final int TYPE_GEONAME = 1;
    private static final int TYPE_FREETEXT = 2;
    private static final int TYPE_TRAIL_ID = 3;
    private static final int TYPE_USER = 4;
    private static final int TYPE_TRAIL_QR = 5;

    /**
     * Decides how description, userText, listName and id are read; an object never set keeps 0,
     * which matches no case in the rebuild switch.
     */
    private int type;
    /**
     * Holds a place's subtitle for type 1 and a user's avatar for type 4.
     */
    private String userText;
    /**
     * Holds the place text, the free text, the user name, or the trail name for type 5.
     */
    private String description;
    /**
     * Holds a place's display text for type 1 and the trail name for type 3.
     */
    private String listName;
    private String countryCode;
    /**
     * w, n, e and s hold the bounding box edges of a place; they stay null when the place had no
     * bbox.
     */
    private Double w;
    private Double n;
    private Double e;
    private Double s;
    private double lat;
    private double lng;
    /**
     * The trail id for types 3 and 5, or the user id for type 4; other types leave it at 0.
     */
    private int id;
    /**
     * Set to the creation time in createFromModel.
     */
    private long lastUsedTime;
    /**
     * fcl stores the place's placeType, and fcode on the next line its placeId; both are passed
     * back to PlaceCandidate in the same order.
     */
    private String fcl;
    private String fcode;

    public SearchLocationCandidateDb() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Checks the subclasses in a fixed order and copies only that type's fields. A candidate of
     * any other class comes back with type 0, which createSearchLocationCandidate rejects with a
     * RuntimeException.
     */
    public static SearchLocationCandidateDb createFromModel(SearchLocationCandidate searchCandidate) {
        SearchLocationCandidateDb ret = new SearchLocationCandidateDb();
        ret.setLastUsedTime(System.currentTimeMillis());
        if (searchCandidate instanceof PlaceCandidate) {
            PlaceCandidate place = (PlaceCandidate) searchCandidate;
            ret.setType(TYPE_GEONAME);
            ret.setDescription(place.text);
            ret.setUserText(place.subtitle);
            ret.setListName(place.displayText);
            // An empty country code is not written, so the column stays null rather than holding
            // an empty string.
            if (!TextUtils.isEmpty(place.countryCode)) {
                ret.setCountryCode(place.countryCode);
            }
            ret.setLat(place.latitude);
            ret.setLng(place.longitude);
            ret.setFcl(place.placeType);
            ret.setFcode(place.placeId);
            if (place.bbox != null) {
                ret.setW(place.bbox.getWest());
                ret.setN(place.bbox.getNorth());
                ret.setE(place.bbox.getEast());
                ret.setS(place.bbox.getSouth());
            }
        } else if (searchCandidate instanceof QuotedTextCandidate) {
            ret.setType(TYPE_FREETEXT);
            ret.setDescription(searchCandidate.text);
        } else if (searchCandidate instanceof TrailCandidate) {
            ret.setType(TYPE_TRAIL_ID);
            ret.setId(((TrailCandidate) searchCandidate).trailId);
            ret.setListName(((TrailCandidate) searchCandidate).trailName);
        } else if (searchCandidate instanceof UserCandidate) {
            ret.setType(TYPE_USER);
            ret.setDescription(searchCandidate.text);
            // The long user id is cast to int; a value above the int range wraps and will not
            // round-trip.
            ret.setId((int) ((UserCandidate) searchCandidate).user.getId());
            ret.setUserText(((UserCandidate) searchCandidate).user.getAvatar());
        }
        return ret;
    }

    /**
     * Rebuilds the in-memory candidate. A type outside 1 to 5 throws a RuntimeException.
     */
    public SearchLocationCandidate createSearchLocationCandidate() {
        SearchLocationCandidate ret;
        switch (getType()) {
            // A type 3 trail takes its name from listName, while a type 5 trail takes it from
            // description, matching where each was stored.
            case TYPE_TRAIL_ID:
                ret = new TrailCandidate(getId(), getListName());
                break;
            case TYPE_USER:
                // Rebuilds a minimal UserDb holding only the name, id and avatar that were saved.
                UserDb user = new UserDb();
                user.setName(getDescription());
                user.setId(getId());
                user.setAvatar(getUserText());
                ret = new UserCandidate(user);
                break;
            case TYPE_GEONAME:
                Bbox bbox = null;
                // A null or zero west edge means no Bbox is rebuilt, so a box whose west edge is
                // exactly 0 comes back as null.
                if (getW() != null && getW() != 0) {
                    bbox = new Bbox();
                    bbox.setCoordinates(getW(), getN(), getE(), getS());
                }
                ret = new PlaceCandidate(getDescription(), getUserText(), getListName(), bbox, getLat(), getLng(), getCountryCode(), getFcl(), getFcode());
                break;
            case TYPE_TRAIL_QR:
                ret = new TrailCandidate(getId(), getDescription());
                break;
            case TYPE_FREETEXT:
                ret = new QuotedTextCandidate(getDescription());
                break;
            default:
                throw new RuntimeException("Type not defined");
        }
        return ret;
    }

    /**
     * Compares type, id and description only, with two null descriptions counting as equal.
     * Example: two type 1 places both have id 0, so two places with the same description are equal
     * even if their coordinates, listName and lastUsedTime differ.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (this == obj) {
            ret = true;
        } else if (obj != null && (obj instanceof SearchLocationCandidateDb)) {
            SearchLocationCandidateDb db = (SearchLocationCandidateDb) obj;
            ret = getType() == db.getType();
            ret = ret && getId() == db.getId();
            if (ret) {
                if (getDescription() == null) {
                    ret = db.getDescription() == null;
                } else {
                    ret = getDescription().equals(db.getDescription());
                }
            }
        }
        return ret;
    }

    /**
     * True only for user entries (type 4) and trail-id entries (type 3); QR trails (type 5) are
     * excluded.
     */
    public boolean isGeneric() {
        return realmGet$type() == TYPE_USER || realmGet$type() == TYPE_TRAIL_ID;
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getUserText() {
        return realmGet$userText();
    }

    public void setUserText(String userText) {
        realmSet$userText(userText);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getListName() {
        return realmGet$listName();
    }

    public void setListName(String listName) {
        realmSet$listName(listName);
    }

    public String getCountryCode() {
        return realmGet$countryCode();
    }

    public void setCountryCode(String countryCode) {
        realmSet$countryCode(countryCode);
    }

    public Double getW() {
        return realmGet$w();
    }

    public void setW(Double w) {
        realmSet$w(w);
    }

    public Double getN() {
        return realmGet$n();
    }

    public void setN(Double n) {
        realmSet$n(n);
    }

    public Double getE() {
        return realmGet$e();
    }

    public void setE(Double e) {
        realmSet$e(e);
    }

    public Double getS() {
        return realmGet$s();
    }

    public void setS(Double s) {
        realmSet$s(s);
    }

    public double getLat() {
        return realmGet$lat();
    }

    public void setLat(double lat) {
        realmSet$lat(lat);
    }

    public double getLng() {
        return realmGet$lng();
    }

    public void setLng(double lng) {
        realmSet$lng(lng);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public long getLastUsedTime() {
        return realmGet$lastUsedTime();
    }

    public void setLastUsedTime(long lastUsedTime) {
        realmSet$lastUsedTime(lastUsedTime);
    }

    /**
     * Plain field accessors, overridden by the Realm proxy when the object is managed.
     */
    @Override
    public String realmGet$countryCode() {
        return countryCode;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Double realmGet$e() {
        return e;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$lastUsedTime() {
        return lastUsedTime;
    }

    @Override
    public double realmGet$lat() {
        return lat;
    }

    @Override
    public String realmGet$listName() {
        return listName;
    }

    @Override
    public double realmGet$lng() {
        return lng;
    }

    @Override
    public Double realmGet$n() {
        return n;
    }

    @Override
    public Double realmGet$s() {
        return s;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$userText() {
        return userText;
    }

    @Override
    public Double realmGet$w() {
        return w;
    }

    @Override
    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$e(Double e) {
        this.e = e;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    @Override
    public void realmSet$lat(double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$listName(String listName) {
        this.listName = listName;
    }

    @Override
    public void realmSet$lng(double lng) {
        this.lng = lng;
    }

    @Override
    public void realmSet$n(Double n) {
        this.n = n;
    }

    @Override
    public void realmSet$s(Double s) {
        this.s = s;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userText(String userText) {
        this.userText = userText;
    }

    @Override
    public void realmSet$w(Double w) {
        this.w = w;
    }

    public String getFcl() {
        return realmGet$fcl();
    }

    public void setFcl(String fcl) {
        realmSet$fcl(fcl);
    }

    public String getFcode() {
        return realmGet$fcode();
    }

    public void setFcode(String fcode) {
        realmSet$fcode(fcode);
    }

    @Override
    public String realmGet$fcl() {
        return fcl;
    }

    @Override
    public void realmSet$fcl(String fcl) {
        this.fcl = fcl;
    }

    @Override
    public String realmGet$fcode() {
        return fcode;
    }

    @Override
    public void realmSet$fcode(String fcode) {
        this.fcode = fcode;
    }
}
